/*
 * Base for fire-and-forget calls: subclasses implement only onSuccess, which is called once per
 * emitted reply on whatever thread delivers it.
 */
package com.evtevia.shopassistant.api;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a successful reply to onSuccess; a failed request is only logged.
 */
public abstract class SimpleNetObserver<T> implements Observer<T> {

    public abstract void onSuccess(T result);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Errors never reach the subclass; only the exception's message is logged, without its
        // stack trace.
        LogUtils.e(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
