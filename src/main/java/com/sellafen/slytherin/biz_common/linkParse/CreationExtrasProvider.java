/*
 * Kotlin zero-argument function that returns the held activity's default ViewModel creation
 * extras, the extras producer given to a ViewModelLazy with the store and factory producers.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public CreationExtrasProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
