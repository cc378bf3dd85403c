/*
 * Fragment for the step instrumentation layout, exposing a view binding created on demand by
 * StepInstrumentationBindingFactory and returning blank page metadata.
 */
package com.dorbevo.sigma.run.fragment;

import android.os.Bundle;
import android.view.View;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.run.R;

import kotlin.reflect.KProperty;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class StepInstrumentationFragment extends BaseFragment {

  /**
   * Describes the viewBinding property, in the form a binding delegate's getValue takes as its
   * KProperty argument.
   */
  public static final KProperty<Object>[] propertyDelegates = new KProperty[]{
    Reflection.property1(new PropertyReference1Impl(StepInstrumentationFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/FragmentStepInstrumentationBinding;", 0)),
  };

  /**
   * The delegate runs the factory on first read and ties the binding to the view lifecycle.
   * Reading it before onViewCreated or after the view is gone hits requireView and throws.
   */
  public final LifecycleViewBindingProperty viewBindingDelegate = (LifecycleViewBindingProperty) FragmentViewBindings.viewBindingFragmentWithCallbacks(this, (kotlin.jvm.functions.Function1) new StepInstrumentationBindingFactory(), UtilsKt.emptyVbCallback());

  public StepInstrumentationFragment() {
    super(R.layout.fragment_step_instrumentation);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public final String getPageId() {
    // Page id and name are empty strings and the index is 0 for this page.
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
}
