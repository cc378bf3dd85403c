/*
 * A login ViewModel that keeps a LoginRepository and a LoginFlow and publishes login results and
 * status through MutableLiveData fields. Its two static helpers take the model as an argument: one
 * stores user info and passes a SyncLoginBlock to r60.f.h, and the other builds a
 * verification-code request.
 */
package com.dorbevo.sigma.account.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.ixrara.slytherin.data.account.UserInfo;

import loginflow.LoginFlow;
import loginflow.LoginResult;
import loginflow.LoginStatus;

import u60.c_2;
import u60.l0;

import login.LoginCallRequest;
import login.LoginRepository;

import sync.SyncLoginBlock;

import user.UserManager;

public final class SnsLoginViewModel extends ViewModel {

    public final LoginRepository repository = new LoginRepository();

    // 登录流程处理
    public final LoginFlow flow = new LoginFlow();

    public final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    /**
     * loginResultLive is the same object as loginResult, not a copy, so a value set on either is
     * seen through both. stateLive mirrors state the same way.
     */
    public final MutableLiveData loginResultLive = loginResult;
    public final MutableLiveData<LoginStatus> state = new MutableLiveData<>();
    public final MutableLiveData stateLive = state;

    public static final void onLoginSuccess(SnsLoginViewModel model, UserInfo info) {
        // User info is saved through UserManager before r60.f.h receives the viewModelScope and a
        // new SyncLoginBlock.
        UserManager.INSTANCE.saveUserInfo(info);
        r60.f.h(ViewModelKt.getViewModelScope(model), null, null, new SyncLoginBlock(null), 3);
    }

    public static c_2 sendVerifyCode(SnsLoginViewModel model, String phone) {
        LoginRepository repository = model.repository;
        // The request carries the phone, the fixed value 86, the model's repository and null. It
        // is wrapped in a new l0 and returned as a c_2.
        LoginCallRequest block = new LoginCallRequest(phone, 86, repository, null);
        return new l0<>(block);
    }

}
