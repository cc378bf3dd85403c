/*
 * Shows the second onboarding step: the fragment is constructed with the fragment_onboard_step_two
 * layout and exposes its binding and a Mavericks StepTwoViewModel through property delegates set
 * up in the constructor. On each view creation it starts a subscription on the view's lifecycle
 * scope and places a SummaryIntroductionFragment into fl_container. invalidate hands the view
 * model to a helper together with StateInvalidator.INSTANCE.
 */
package com.dorbevo.sigma.account.fragment.onboard;

import android.os.Bundle;
import android.support.v4.media.session.d;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import az.j_2;

import bt.h;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import callbacks.KClassHolder;
import callbacks.StateInvalidator;
import callbacks.SubscriptionBlock;

import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.state.StepTwoState;
import com.dorbevo.sigma.account.viewmodel.StepTwoViewModel;

import f1.g1_2;
import f1.i1_2;

import h00.d0_2;
import h00.e_2;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

import kx.c_2;

import kotlin.jvm.internal.Reflection;

// Stays out: built on minified Mavericks/Kotlin internals (g1_2, i1_2, d0_2, e_2) and merged lambdas in packages az, bt, f1, h00, kx that exist nowhere; nothing builds this fragment.
public final class StepTwoFragment extends BaseFragment implements MavericksView {
    /**
     * Index 0 is viewBinding and index 1 is viewModel; the static block fills the array when the
     * class initializes, before any constructor reads it.
     */
    public static final KProperty<Object>[] properties;
    public final LifecycleViewBindingProperty viewBinding$delegate;
    public final c_2 viewModel$delegate;
    
    @Override
    public final void invalidate() {
        j_2.n0((StepTwoViewModel) this.viewModel$delegate.getValue(), StateInvalidator.INSTANCE);
    }
    
    public StepTwoFragment() {
        super(R.layout.fragment_onboard_step_two);
        j0.a_2.a bindingCallback = j0.a_2.a_6;
        // BindingFactory calls requireView, so the binding must only be read while the fragment's
        // view exists, and the layout needs an fl_container inside a ConstraintLayout root.
        this.viewBinding$delegate = (LifecycleViewBindingProperty) d0_2.t0(this, new BindingFactory(), bindingCallback);
        final KClass viewModelClass = Reflection.getOrCreateKotlinClass(StepTwoViewModel.class);
        // The same KClass goes in twice: ViewModelFactory uses one for the class to create and the
        // other's name for the lookup key.
        final ViewModelFactory viewModelFactory = new ViewModelFactory(viewModelClass, this, viewModelClass);
        final KProperty<Object> property = properties[1];
        final i1_2 delegateFactory = h.e;
        new KClassHolder(viewModelClass);
        Reflection.getOrCreateKotlinClass(StepTwoState.class);
        this.viewModel$delegate = delegateFactory.a(this, viewModelFactory);
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view lifecycle scope is cancelled when the view is destroyed, so the subscription
        // ends with each view rather than with the fragment.
        e_2.b(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), null, null, new SubscriptionBlock(this, null), 3);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // commit schedules the transaction rather than running it at once; since this runs on
        // every view creation, each new view gets a fresh SummaryIntroductionFragment under the
        // same tag.
        transaction.replace(R.id.fl_container, new SummaryIntroductionFragment(), "SummaryIntroductionFragment").commit();
    }
    
    @Override
    public final String s() {
        return MavericksView.a_2.a(this).a;
    }
    
    @Override
    public final String getPageId() {
        return "";
    }
    
    @Override
    public final String getPageName() {
        return "";
    }
    
    @Override
    public final int getPageIndex() {
        return 0;
    }
    
    @Override
    public final g1_2 h(String key) {
        return MavericksView.a_2.f(this, key);
    }
    
    @Override
    public final LifecycleOwner u() {
        return MavericksView.a_2.b(this);
    }
    
    @Override
    public final void p() {
        MavericksView.a_2.e(this);
    }
    
    static {
        properties = new KProperty[]{
                d.a(StepTwoFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/account/databinding/FragmentOnboardStepTwoBinding;", 0),
                d.a(StepTwoFragment.class, "viewModel", "getViewModel()Lcom/dorbevo/sigma/account/viewmodel/StepTwoViewModel;", 0)};
    }
}
