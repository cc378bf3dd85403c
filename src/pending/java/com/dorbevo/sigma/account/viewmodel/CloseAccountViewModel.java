/*
 * ViewModel for closing an account. Its constructor asks AppConfigHolder for the "edith" service,
 * creates LoginApi and UserApi from it, and then creates two MutableLiveData instances.
 */
package com.dorbevo.sigma.account.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorbevo.sigma.account.service.LoginApi;
import com.dorbevo.sigma.account.service.UserApi;

import app.config.AppConfigHolder;

/**
 * 注销账号 ViewModel
 */
public final class CloseAccountViewModel extends ViewModel {

    public CloseAccountViewModel() {
        LoginApi api = AppConfigHolder.getService("edith").create(LoginApi.class);
        UserApi serveApi = AppConfigHolder.getService("edith").create(UserApi.class);

        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
