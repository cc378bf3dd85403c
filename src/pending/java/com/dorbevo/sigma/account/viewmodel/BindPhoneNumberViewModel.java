package com.dorbevo.sigma.account.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import input.PhoneInputState;

import repository.PhoneBindRepository;

import result.PhoneResult;

// Stays out: PhoneBindRepository, PhoneInputState and PhoneResult exist nowhere (the built bind flow is com.dorbevo.sigma.account.bind.PhoneBindViewModel); only PhoneNumberBindingActivity uses this.
/**
 * Two separate LiveData fields, so a value posted for one step never reaches observers of the
 * other.
 */
public final class BindPhoneNumberViewModel extends ViewModel {
    public final PhoneBindRepository repository = new PhoneBindRepository();
    public final PhoneInputState inputState = new PhoneInputState();
    public final MutableLiveData<PhoneResult> phoneResult = new MutableLiveData<>();
    public final MutableLiveData<PhoneResult> codeResult = new MutableLiveData<>();
}
