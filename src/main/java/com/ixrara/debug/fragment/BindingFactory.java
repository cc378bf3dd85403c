/*
 * Builds the view binding for the step frequency screen from a fragment's already-inflated view.
 * invoke looks up each required child by id in a fixed order and continues only while every lookup
 * is non-null. It then wraps the root and the found views into a FragmentStepFrequencyBinding. The
 * local i always holds the id being looked up, so when a lookup fails the thrown exception names
 * that exact resource.
 */
package com.ixrara.debug.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.ixrara.debug.R;
import com.ixrara.debug.databinding.FragmentStepFrequencyBinding;
import com.ixrara.slytherin.core.widget.TextViewPlus;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kotlin function object of arity one, passed to the view-binding delegate as the factory that
 * turns a fragment into its binding.
 */
public final class BindingFactory extends Lambda implements Function1 {
    public BindingFactory() {
        // The arity passed to Lambda must match the single parameter that invoke takes.
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // requireView throws IllegalStateException when the fragment has no view, so this factory
        // may only run while the view exists.
        View requireView = ((Fragment) obj).requireView();
        int i = R.id.btn_reset;
        Button button = (Button) ViewBindings.findChildViewById(requireView, i);
        if (button != null) {
            i = R.id.btn_simulate_step;
            // 该按钮只校验存在，不放入绑定对象
            if ((Button) ViewBindings.findChildViewById(requireView, i) != null) {
                i = R.id.btn_step_interval;
                Button button2 = (Button) ViewBindings.findChildViewById(requireView, i);
                if (button2 != null) {
                    TextViewPlus textViewPlus = (TextViewPlus) ViewBindings.findChildViewById(requireView, (i = R.id.tv_step_advice));
                    if (textViewPlus != null) {
                        TextViewPlus textViewPlus2 = (TextViewPlus) ViewBindings.findChildViewById(requireView, (i = R.id.tv_step_count));
                        if (textViewPlus2 != null) {
                            TextViewPlus textViewPlus3 = (TextViewPlus) ViewBindings.findChildViewById(requireView, (i = R.id.tv_step_frequency));
                            if (textViewPlus3 != null) {
                                TextViewPlus textViewPlus4 = (TextViewPlus) ViewBindings.findChildViewById(requireView, (i = R.id.tv_step_interval));
                                if (textViewPlus4 != null) {
                                    TextViewPlus textViewPlus5 = (TextViewPlus) ViewBindings.findChildViewById(requireView, (i = R.id.tv_step_level));
                                    if (textViewPlus5 != null) {
                                        // The cast requires the layout root to be a LinearLayout;
                                        // any other root type throws ClassCastException here.
                                        LinearLayout root = (LinearLayout) requireView;
                                        // Arguments follow the constructor order: root, reset
                                        // and interval buttons, then the advice, count,
                                        // frequency, interval and level text views.
                                        return new FragmentStepFrequencyBinding(root, button, button2, textViewPlus, textViewPlus2, textViewPlus3, textViewPlus4, textViewPlus5);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with i still set to that view's id; for
        // example, a missing tv_step_count leaves i equal to R.id.tv_step_count, and the message
        // names that resource.
        String resourceName = requireView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
