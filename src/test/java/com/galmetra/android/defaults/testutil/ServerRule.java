package com.galmetra.android.defaults.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.server.PlatformServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the platform server replacement on the seed data and points the app at it.
 */
public class ServerRule extends ExternalResource {
    public PlatformServer server;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.start(new File("stubs/server/seed"));
        TbcSharedpreferences.save(ServiceManager.SERVER_ADDRESS, server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        try {
            // Glide's singleton outlives the test, with loads whose answers Robolectric dropped on resetting the looper
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in on the server replacement and keeps the session, as the welcome screen does. */
    public void login(String loginName, String password) {
        LoginResult result = ServiceManager.getService(UcService.class)
                .appLogin("gmcc", loginName, AESUtil.encode(password), "", "{}").toBlocking().first();
        MainApplication.setSessionId(result.getSessionId());
        MainApplication.setUserInfo(result.getUserInfo());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
