/*
 * A ViewModel holding one WebRepository, created along with each view model instance.
 */
package com.sellafen.slytherin.biz_common.webivew.viewmodel;

import androidx.lifecycle.ViewModel;

import repository.WebRepository;

public final class WebViewModel extends ViewModel {
    public final WebRepository repository = new WebRepository();
}
