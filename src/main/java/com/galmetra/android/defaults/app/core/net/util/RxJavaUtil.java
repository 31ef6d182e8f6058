/*
 * RxJava 1 transformers. The first runs subscription on the io scheduler and delivers results on
 * the main thread. The second also unwraps ResponseModel and turns unsuccessful replies into an
 * AppException error, which ThrowableUtil maps back to an AppErrorInfo.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 请求在io线程执行、结果回到主线程
 */
public class RxJavaUtil {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn sets where the request runs, and observeOn moves only downstream
                // emissions, so subscriber callbacks run on the main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 同applySchedulers，并取出ResponseModel中的数据，失败时以其原因报错
     */
    public static <T> Observable.Transformer<ResponseModel<T>, T> applySchedulersAndHandleError() {
        return new Observable.Transformer<ResponseModel<T>, T>() {
            @Override
            public Observable<T> call(Observable<ResponseModel<T>> observable) {
                // Because subscribeOn applies to the whole upstream chain, this unwrapping also
                // runs on the io thread, even though the schedulers are composed afterwards.
                return observable.map(new Func1<ResponseModel<T>, T>() {
                    @Override
                    public T call(ResponseModel<T> responseModel) {
                        // An exception thrown inside map reaches the subscriber as onError; a null
                        // cause here becomes the generic message in ThrowableUtil.
                        if (!responseModel.isSuccess()) {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(responseModel.getCause());
                            throw new ThrowableUtil.AppException(appErrorInfo);
                        }
                        // A successful reply with no data emits null.
                        return responseModel.getData();
                    }
                }).compose(RxJavaUtil.<T>applySchedulers());
            }
        };
    }
}
