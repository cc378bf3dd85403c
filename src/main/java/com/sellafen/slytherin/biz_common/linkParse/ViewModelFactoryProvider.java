/*
 * Kotlin zero-argument function that returns the held activity's default ViewModelProvider
 * factory, the factory producer for a ViewModelLazy next to the store and extras producers.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
