/*
 * A ViewModel for WeChat login that holds a WechatRepository and a LoginFlow, both created with
 * the ViewModel. Its constructor requests a LoginApi from the "edith" service through
 * AppConfigHolder.
 */
package com.dorbevo.sigma.account.viewmodel;

import androidx.lifecycle.ViewModel;

import com.dorbevo.sigma.account.service.LoginApi;

import loginflow.LoginFlow;

import login.WechatRepository;

import app.config.AppConfigHolder;

public final class WechatViewModel extends ViewModel {

    public final WechatRepository repository = new WechatRepository();

    // 登录流程处理
    public final LoginFlow flow = new LoginFlow();

    public WechatViewModel() {
        // 微信登录接口
        LoginApi api = AppConfigHolder.getService("edith").create(LoginApi.class);
    }

}
