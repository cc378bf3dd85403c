/*
 * Returns the held activity's ViewModelStore when invoked, so PhoneNumberBindingActivity's lazy
 * BindPhoneNumberViewModel lives in the activity's store and is looked up only at first use.
 */
package com.dorbevo.sigma.account.login;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BindPhoneStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
    
    public BindPhoneStoreProvider(ComponentActivity $activity) {
        super(0);
        this.activity = $activity;
    }
    
    public final ComponentActivity activity;
}
