package com.galmetra.android.defaults.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Robolectric starts no services: this creates FileDownloader's own download service and hands
 * its binder to the app's bindService, as Android would. There the service runs in its own process;
 * here both share one message flow, which goes to the app's side as the service's callback would.
 */
public class DownloadServiceRule extends ExternalResource {
    private ServiceController<FileDownloadService.SeparateProcessService> mController;

    @Override
    protected void before() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        mController = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), mController.get().onBind(intent));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // FileDownloader checks the free space of a download whose size it knows
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
    }

    @Override
    protected void after() {
        FileDownloader.getImpl().unBindService();
        mController.destroy();
    }

    /** FileDownloader posts its callbacks to the main thread a few milliseconds later: the clock moves on while waiting. */
    public static void waitFor(final Callable<Boolean> condition) throws Exception {
        ServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.call();
        });
    }
}
