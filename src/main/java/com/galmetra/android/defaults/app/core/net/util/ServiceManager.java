/*
 * Creates Retrofit service proxies against the server address read from preferences. All proxies
 * share one OkHttpClient that adds the session header to every request, and a Gson set up with
 * ResponseModel.Deserializer. A new Retrofit is built for each getService call, so a changed
 * server address applies to services created afterwards, while existing proxies keep the old base
 * URL.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务端接口：地址取设置中的服务器地址，每个请求带上当前会话
 */
public class ServiceManager {

    /** 设置中保存服务器地址的键 */
    public static final String SERVER_ADDRESS = "SERVER_ADDRESS";

    /** 会话请求头 */
    public static final String SESSION_HEADER = "elnsessionid";

    /**
     * One client is shared, and its interceptor reads the session id when each request is sent, so
     * a later login is picked up without rebuilding anything.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // header() replaces any existing value with the same name instead of adding a
                    // second one.
                    Request request = chain.request().newBuilder()
                            .header(SESSION_HEADER, MainApplication.getSessionId()).build();
                    return chain.proceed(request);
                }
            }).build();

    /** 当前的服务器地址，未设置时为默认地址 */
    public static String getServerAddress() {
        // Falls back to the server_address string resource when no address has been saved.
        return TbcSharedpreferences.get(SERVER_ADDRESS,
                MainApplication.getInstance().getString(R.string.server_address));
    }

    private static Retrofit getRetrofit() {
        // Retrofit 2 rejects a base URL whose path does not end in '/', so both the saved and the
        // default address must end with one.
        return new Retrofit.Builder()
                .baseUrl(getServerAddress())
                .client(CLIENT)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeHierarchyAdapter(ResponseModel.class, new ResponseModel.Deserializer())
                        .create()))
                .build();
    }

    /** 返回Observable的接口 */
    public static <T> T getService(Class<T> service) {
        // Each call builds a fresh Retrofit, so the current address and converter setup are read
        // every time.
        return getRetrofit().create(service);
    }

    /** 返回Call的接口，由调用方决定执行的线程（Retrofit本身支持Call） */
    public static <T> T getCallService(Class<T> service) {
        return getService(service);
    }
}
