/*
 * On each invoke, calls the given producer, casts the result to ViewModelStoreOwner and returns
 * that owner's ViewModelStore; a result that is not a ViewModelStoreOwner throws
 * ClassCastException.
 */
package com.dorbevo.sigma.chat;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    public final Function0 $ownerProducer;

    public ViewModelStoreProvider(Function0 action) {
        super(0);
        this.$ownerProducer = action;
    }

    @Override
    public final Object invoke() {
        return ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
    }
}
