/*
 * Kotlin zero-argument function that calls another producer for a ViewModelStoreOwner and returns
 * that owner's ViewModelStore. A result that is not a ViewModelStoreOwner throws
 * ClassCastException.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    public final Function0 provider;

    public ViewModelStoreProvider(Function0 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public Object invoke() {
        return ((ViewModelStoreOwner) this.provider.invoke()).getViewModelStore();
    }
}
