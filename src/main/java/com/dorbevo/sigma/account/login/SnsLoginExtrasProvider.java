/*
 * Returns the held activity's default view-model creation extras, read fresh on each call, as the
 * extras source of the ViewModelLazy that PhoneNumberBindingActivity builds for SnsLoginViewModel.
 */
package com.dorbevo.sigma.account.login;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SnsLoginExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    @Override
    public final CreationExtras invoke() {
        return this.activity.getDefaultViewModelCreationExtras();
    }
    
    public SnsLoginExtrasProvider(ComponentActivity $activity) {
        super(0);
        this.activity = $activity;
    }
    
    public final ComponentActivity activity;
}
