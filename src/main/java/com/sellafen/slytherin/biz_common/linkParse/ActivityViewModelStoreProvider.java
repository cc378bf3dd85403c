/*
 * Kotlin zero-argument function that returns the held activity's ViewModelStore on each call,
 * serving as the store producer for a ViewModelLazy.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ActivityViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return this.activity.getViewModelStore();
    }
}
