/*
 * Returns the held activity's default view-model provider factory on each call, serving as the
 * factory source of PhoneNumberBindingActivity's lazy BindPhoneNumberViewModel, so the factory is
 * read only at first use.
 */
package com.dorbevo.sigma.account.login;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider.Factory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BindPhoneFactoryProvider extends Lambda<Factory> implements Function0<Factory> {
    @Override
    public final Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
    
    public BindPhoneFactoryProvider(ComponentActivity $activity) {
        super(0);
        this.activity = $activity;
    }
    
    public final ComponentActivity activity;
}
