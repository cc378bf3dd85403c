/*
 * Runs a phone-binding screen: onCreate inflates activity_phone_number_binding, checks that each
 * required child exists, builds the binding and wires click, text-change and LiveData callbacks to
 * helper objects, then loads a PAG animation that onResume and onPause play and pause.
 * BindPhoneNumberViewModel and SnsLoginViewModel come from ViewModelLazy delegates fed by the
 * activity's own store, factory and extras providers, and a progress dialog is built lazily.
 * onDestroy dismisses that dialog and releases the animation. The later lifecycle methods
 * dereference binding, so they depend on onCreate having finished its lookups.
 */
package com.dorbevo.sigma.account.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;

import callbacks.ViewCallback;

import clicks.ViewClickListener;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;
import com.gyf.immersionbar.ImmersionBar;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.ActivityPhoneNumberBindingBinding;
import com.dorbevo.sigma.account.viewmodel.BindPhoneNumberViewModel;
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel;
import com.lorvodex.xhstheme.view.ProgressNormalDialog;

import edits.TextChangeListener;

import kotlin.Lazy;
import kotlin.LazyKt;

import listeners.ClickHandler;
import listeners.ClickListener;
import listeners.ObserverCallback;
import listeners.TextClickListener;

import me.simple.fwtv.FontWeightTextView;

import observers.PhoneCallback;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import views.ViewHelper;

import kotlin.jvm.internal.Reflection;

// Stays out: its merged click/text/observer lambdas (ClickHandler, ViewCallback, PhoneCallback, ...) and BindPhoneNumberViewModel's types exist nowhere; no caller or manifest entry opens this screen.
public final class PhoneNumberBindingActivity extends BaseActivity {
    /**
     * Set only at the end of a successful onCreate; if any lookup fails, onCreate throws before
     * assigning it.
     */
    public ActivityPhoneNumberBindingBinding binding;
    /**
     * Resolved on first getValue from the activity's ViewModelStore, so the same view model
     * instance is returned across configuration changes.
     */
    public final ViewModelLazy bindPhoneViewModel$delegate;
    public final ViewModelLazy snsLoginViewModel$delegate;
    /**
     * Created by the lambda in the constructor on first access; onDestroy reads it too, so a
     * dialog that was never shown is created there just to be dismissed.
     */
    public final Lazy progressDialog$delegate;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and not attached; the root becomes the content view only after
        // every lookup below succeeds.
        View view = this.getLayoutInflater().inflate(R.layout.activity_phone_number_binding, null, false);
        // id is reassigned before each lookup, so when a lookup fails the throw at the end reports
        // exactly that view.
        int id = R.id.btnBack;
        ImageView btnBack = (ImageView) ViewBindings.findChildViewById(view, id);
        if (btnBack != null) {
            id = R.id.btn_bind;
            TextView btnBind = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnBind != null) {
                id = R.id.ll_title;
                LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (titleLayout != null) {
                    id = R.id.loading;
                    // The loading bar and main layout are required to exist but are not stored in
                    // the binding.
                    if ((ProgressBar) ViewBindings.findChildViewById(view, id) != null) {
                        id = R.id.main;
                        if ((LinearLayout) ViewBindings.findChildViewById(view, id) != null) {
                            id = R.id.next_step;
                            FontWeightTextView nextStep = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
                            if (nextStep != null) {
                                id = R.id.pag_view_top;
                                PAGView pagViewTop = (PAGView) ViewBindings.findChildViewById(view, id);
                                if (pagViewTop != null) {
                                    id = R.id.pass_word;
                                    MNPasswordEditText passWord = (MNPasswordEditText) ViewBindings.findChildViewById(view, id);
                                    if (passWord != null) {
                                        id = R.id.phone_number;
                                        AppCompatEditText phoneNumber = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
                                        if (phoneNumber != null) {
                                            id = R.id.send_code_layout;
                                            LinearLayout sendCodeLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (sendCodeLayout != null) {
                                                id = R.id.tv_count_down;
                                                TextView tvCountDown = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (tvCountDown != null) {
                                                    id = R.id.tv_send_again;
                                                    TextView tvSendAgain = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (tvSendAgain != null) {
                                                        id = R.id.verify_layout;
                                                        LinearLayout verifyLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (verifyLayout != null) {
                                                            // The cast requires the layout's root to be a
                                                            // ConstraintLayout, else ClassCastException.
                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                            this.binding = new ActivityPhoneNumberBindingBinding(root, btnBack,
                                                                    btnBind, titleLayout, nextStep, pagViewTop, passWord,
                                                                    phoneNumber, sendCodeLayout, tvCountDown, tvSendAgain,
                                                                    verifyLayout);
                                                            this.setContentView(root);
                                                            this.binding.btnBack.setOnClickListener(new ClickHandler(this, 6));
                                                            // The status bar is coloured main_black and the
                                                            // title layout is registered as the title bar; init
                                                            // at the end of the chain applies these settings.
                                                            ImmersionBar immersionBar = ImmersionBar.with(this);
                                                            immersionBar.statusBarColor(R.color.main_black);
                                                            immersionBar.titleBar(this.binding.titleLayout).init();
                                                            ViewHelper.bind(this.binding.phoneNumber, new ViewCallback(this, 1));
                                                            // Observing with the activity as owner delivers
                                                            // values only while it is at least started and
                                                            // removes the observers when it is destroyed;
                                                            // ObserverWrapper turns each Kotlin callback into an
                                                            // Observer.
                                                            LiveData phoneResult = this.getBindPhoneViewModel().phoneResult;
                                                            phoneResult.observe(this, new ObserverWrapper(new PhoneCallback(this, 1)));
                                                            this.binding.nextStep.setOnClickListener(new TextClickListener(this, 10));
                                                            LiveData codeResult = this.getBindPhoneViewModel().codeResult;
                                                            codeResult.observe(this, new ObserverWrapper(new ObserverCallback(this, 3)));
                                                            this.binding.btnBind.setOnClickListener(new ViewClickListener(this, 1));
                                                            // Order matters: setTextIsSelectable(false) clears
                                                            // the view's clickable flag and the following
                                                            // setOnClickListener sets it again, so swapping the
                                                            // two lines would stop taps reaching the listener.
                                                            this.binding.passWord.setTextIsSelectable(false);
                                                            this.binding.passWord.setOnClickListener(new ViewClickListener(this, 0));
                                                            this.binding.passWord.setOnTextChangeListener(new TextChangeListener(this, 4));
                                                            this.binding.tvCountDown.setOnClickListener(new ClickListener(this, 11));
                                                            // The file is loaded from the app's assets; a repeat
                                                            // count of 0 makes the PAG view loop without end,
                                                            // and playback itself starts in onResume, not here.
                                                            PAGFile pagFile = PAGFile.Load(this.getAssets(), "pag/pag_login_entry.pag");
                                                            PAGView pagView = this.binding.pagViewTop;
                                                            pagView.setComposition(pagFile);
                                                            pagView.setRepeatCount(0);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null: for example, with btnBack and btn_bind present
        // but ll_title absent, id is R.id.ll_title and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    @Override
    public final String getPageId() {
        return "onboarding_page";
    }
    
    @Override
    public final String getPageName() {
        return "onboarding_phone_input";
    }
    
    @Override
    public final int getPageIndex() {
        return 48821;
    }
    
    /**
     * The two static accessors below take the activity explicitly; like this getter, each resolves
     * its lazy delegate, creating the view model or dialog on the first call.
     */
    public final BindPhoneNumberViewModel getBindPhoneViewModel() {
        return (BindPhoneNumberViewModel) this.bindPhoneViewModel$delegate.getValue();
    }
    
    public static final ProgressNormalDialog getProgressDialog(PhoneNumberBindingActivity activity) {
        return (ProgressNormalDialog) activity.progressDialog$delegate.getValue();
    }
    
    public static final SnsLoginViewModel getSnsLoginViewModel(PhoneNumberBindingActivity activity) {
        return (SnsLoginViewModel) activity.snsLoginViewModel$delegate.getValue();
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((ProgressNormalDialog) this.progressDialog$delegate.getValue()).dismiss();
        // Stopping playback and then clearing the composition detach the loaded PAG file from the
        // view.
        this.binding.pagViewTop.stop();
        this.binding.pagViewTop.setComposition(null);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // The guard keeps play from being called on an animation that is already running; the
        // first resume after onCreate is what starts the composition loaded there.
        if (!this.binding.pagViewTop.isPlaying()) {
            this.binding.pagViewTop.play();
        }
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        // Paused only if playing, so a pause before playback ever started does nothing.
        if (this.binding.pagViewTop.isPlaying()) {
            this.binding.pagViewTop.pause();
        }
    }
    
    /**
     * The providers defer getViewModelStore, getDefaultViewModelProviderFactory and
     * getDefaultViewModelCreationExtras until first use, since the activity cannot supply them
     * before it is attached to its application.
     */
    public PhoneNumberBindingActivity() {
        super();
        BindPhoneFactoryProvider bindPhoneFactoryProvider = new BindPhoneFactoryProvider(this);
        this.bindPhoneViewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(BindPhoneNumberViewModel.class), new BindPhoneStoreProvider(this), bindPhoneFactoryProvider, new BindPhoneExtrasProvider(this));
        SnsLoginFactoryProvider snsLoginFactoryProvider = new SnsLoginFactoryProvider(this);
        this.snsLoginViewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SnsLoginViewModel.class), new SnsLoginStoreProvider(this), snsLoginFactoryProvider, new SnsLoginExtrasProvider(this));
        // The lambda captures this activity, so the dialog is tied to it and only built when first
        // requested.
        this.progressDialog$delegate = LazyKt.lazy(() -> ProgressNormalDialog.create(this));
    }
}
