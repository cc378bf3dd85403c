/*
 * Holds one AccountState, created with the ViewModel and kept for as long as the ViewModel lives.
 */
package com.dorbevo.sigma.account.viewmodel;

import androidx.lifecycle.ViewModel;

import state.AccountState;

/**
 * 账号模块 ViewMode
 */
public final class AccountViewModel extends ViewModel {

    public final AccountState accountState = new AccountState();
}
