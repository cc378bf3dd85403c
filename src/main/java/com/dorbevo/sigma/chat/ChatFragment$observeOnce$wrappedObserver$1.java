/*
 * A one-shot LiveData observer: on the first value it receives, it removes itself from the
 * LiveData it was given and only then passes the value to the wrapped function. When registered on
 * that same LiveData, the function therefore runs at most once per registration.
 */
package com.dorbevo.sigma.chat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public final class ChatFragment$observeOnce$wrappedObserver$1 implements Observer<Object> {
    public final LiveData<Object> liveData;
    public final kotlin.jvm.functions.Function1<Object, kotlin.Unit> observer;

    public ChatFragment$observeOnce$wrappedObserver$1(
            LiveData<Object> liveData2,
            kotlin.jvm.functions.Function1<Object, kotlin.Unit> function1) {
        this.liveData = liveData2;
        this.observer = function1;
    }

    @Override
    public void onChanged(Object obj) {
        this.liveData.removeObserver(this);
        this.observer.invoke(obj);
    }
}
