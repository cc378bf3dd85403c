// Stands in for the Samsung Health Data SDK's single-result future (com.samsung.android.sdk.health.data, minified
// c_2; the SDK isn't served): it holds the call's result or error, and a(onSuccess, onError) is the step the SDK
// posts to the caller's executor to hand that outcome to the callbacks set with AsyncSingleFuture.setCallback.
package com.samsung.android.sdk.health.data;

import java.util.function.Consumer;

public class c_2<T> {
    public volatile T result;
    public volatile Throwable error;

    public void a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        Throwable failure = error;
        if (failure != null) {
            if (onError != null) {
                onError.accept(failure);
            }
        } else if (onSuccess != null) {
            onSuccess.accept(result);
        }
    }
}
