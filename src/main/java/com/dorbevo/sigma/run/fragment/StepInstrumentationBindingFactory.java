/*
 * Builds the step instrumentation view binding from a fragment's inflated view by looking up each
 * required child id in a fixed order. It fails with an exception naming the first id that is
 * absent.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentStepInstrumentationBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class StepInstrumentationBindingFactory extends Lambda<Object> implements Function1<Object, Object> {

  public StepInstrumentationBindingFactory() {
    super(1);
  }

  @Override
  public final Object invoke(Object obj) {
    // requireView throws if the fragment has no view yet or it was destroyed, so this may run only
    // between view creation and destruction.
    View view = ((Fragment) obj).requireView();
    // i is reassigned before each lookup so that, on failure, it still holds the id that was not
    // found.
    int i = R.id.ll_heart_rate;
    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
    if (linearLayout != null) {
      i = R.id.ll_step_frequency;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
      if (linearLayout2 != null) {
        i = R.id.ll_step_pace;
        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout3 != null) {
          i = R.id.tv_heart_rate;
          TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
          if (textView != null) {
            i = R.id.tv_step_frequency;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
              i = R.id.tv_step_pace;
              TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
              if (textView3 != null) {
                // The root must be a FrameLayout, or this cast throws.
                return new FragmentStepInstrumentationBinding((FrameLayout) view, textView, textView2, textView3);
              }
            }
          }
        }
      }
    }
    // Reached on the first null lookup. For example, if tv_step_frequency is absent, i equals that
    // id and the message gives its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
}
