/*
 * Screen where a password is typed into a filtered input, with today's day and month shown next to
 * a confirm button. The binding, progress dialog and LinkViewModel are all lazy. The ViewModel is
 * scoped to this activity through the store, factory and creation-extras producers. onCreate
 * focuses the input and posts a task to it after 500 ms, and onDestroy dismisses the progress
 * dialog.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import android.os.Bundle;
import android.text.InputFilter;

import androidx.camera.core.v;
import androidx.lifecycle.ViewModelLazy;

import com.sellafen.slytherin.biz_common.base.activity.StatusBarActivity;
import com.sellafen.slytherin.biz_common.databinding.ActivityLinkPasswordBinding;
import com.sellafen.slytherin.biz_common.linkParse.viewModel.LinkViewModel;
import com.lorvodex.xhstheme.view.ProgressNormalDialog;

import input.TextChangeListener;

import java.util.Arrays;
import java.util.Calendar;

import kotlin.Lazy;
import kotlin.LazyKt;

import lambdas.BindingInitializer;
import lambdas.PasswordClickListener;
import lambdas.ProgressDialogInitializer;

import listeners.ConfirmClickListener;
import listeners.PasswordInputFilter;

import kotlin.jvm.internal.Reflection;

// Stays out: its merged lambdas (BindingInitializer, PasswordClickListener, ConfirmClickListener, PasswordInputFilter, ...) and y2.LinkParser (LinkViewModel) exist nowhere; nothing opens this screen.
public final class PasswordActivity extends StatusBarActivity {
    public static final int INITIAL_INDEX = 0;
    public final Lazy binding$delegate;
    public final Lazy progressDialog$delegate;
    public final ViewModelLazy viewModel$delegate;

    public PasswordActivity() {
        BindingInitializer bindingInitializer = new BindingInitializer(this, 2);
        this.binding$delegate = LazyKt.lazy(bindingInitializer);
        // The three producers read this activity's store, default factory and default extras only
        // when the ViewModel is first requested.
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LinkViewModel.class),
                new ActivityViewModelStoreProvider(this),
                new ViewModelFactoryProvider(this),
                new CreationExtrasProvider(this));
        ProgressDialogInitializer progressDialogInitializer = new ProgressDialogInitializer(this, 1);
        this.progressDialog$delegate = LazyKt.lazy(progressDialogInitializer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().rootView);

        InputFilter[] inputFilterArr = new InputFilter[]{PasswordInputFilter.FILTER};

        getBinding().passwordInput.setFilters(inputFilterArr);
        getBinding().passwordInput.setOnClickListener(new PasswordClickListener(this, 2));
        // Focus is requested at once; the runnable posted next runs on the main thread 500 ms
        // later.
        getBinding().passwordInput.requestFocus();
        getBinding().passwordInput.postDelayed(
                new v(this, 10),
                500);

        // Set date
        Object[] objArr = new Object[]{Integer.valueOf(Calendar.getInstance().get(5))};
        // Calendar field 5 is DAY_OF_MONTH, padded to two digits, so the 7th shows as 07.
        String dayText = String.format("%02d", Arrays.copyOf(objArr, 1));

        getBinding().dayText.setText(dayText);
        // Calendar field 2 is MONTH, which counts from 0, hence the + 1: March gives 2 + 1 = 3,
        // shown unpadded before the month suffix.
        Object[] objArr2 = new Object[]{Integer.valueOf(Calendar.getInstance().get(2) + 1)};
        String monthText = String.format("%d月", Arrays.copyOf(objArr2, 1));
        getBinding().monthText.setText(monthText);
        getBinding().passwordInput.setOnTextChangeListener(new TextChangeListener(this, 4));
        getBinding().confirmButton.setOnClickListener(new ConfirmClickListener(this, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is lazy, so if it was never accessed, this call first creates it and then
        // dismisses it.
        getProgressDialog().dismiss();
    }

    @Override
    public String getPageName() {
        return "journey_page";
    }

    @Override
    public String getShareCodeKey() {
        return "share_code";
    }

    @Override
    public int getRequestCode() {
        return 51793;
    }

    /**
     * The first call builds the dialog, and later calls return that same instance.
     */
    public final ProgressNormalDialog getProgressDialog() {
        return (ProgressNormalDialog) this.progressDialog$delegate.getValue();
    }

    public final ActivityLinkPasswordBinding getBinding() {
        return (ActivityLinkPasswordBinding) this.binding$delegate.getValue();
    }

}
