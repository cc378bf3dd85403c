/*
 * A selectable running-phase option built on RConstraintLayout that inflates
 * recycle_item_running_phase into itself and sets its icon, title, description, alpha, selected
 * state and click listener. All setters go through getBinding, which reads the value of the
 * delegate stored in binding with the KProperty at delegatedProperties[0]. When isInEditMode is
 * true the delegate is a c_2 holding a binding made on the spot. Otherwise it is an e_2 holding
 * y0.a_2.a_6 and an Inflater.
 */
package com.dorbevo.sigma.account.view.onboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.RecycleItemRunningPhaseBinding;
import com.ruffian.library.widget.RConstraintLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KProperty;

import reflection.ReflectionFactory;

import x0.c_2;
import x0.e_2;
import x0.g;

public final class RunningPhaseView extends RConstraintLayout {

    public final g binding;

    public RunningPhaseView(@NonNull Context context) {
        this(context, null, 0);
    }

    public RunningPhaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunningPhaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        y0.a_2.a callback = y0.a_2.a_6;
        g delegate;
        if (isInEditMode()) {
            // in the layout editor the binding is created right away
            RecycleItemRunningPhaseBinding itemBinding = RecycleItemRunningPhaseBinding.bind(this);
            delegate = new c_2<>(itemBinding);
        } else {
            delegate = new e_2<>(callback, new Inflater());
        }
        binding = delegate;
        // Because attachToRoot is true, the inflated children are added directly under this view,
        // where RecycleItemRunningPhaseBinding.bind later looks up tvTitle, tvDesc, ivIcon and
        // layoutRoot.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_running_phase, this, true);
    }

    private final RecycleItemRunningPhaseBinding getBinding() {
        // Index 0 is the only KProperty in delegatedProperties and names the binding property with
        // this getter's signature.
        return (RecycleItemRunningPhaseBinding) binding.getValue(this, delegatedProperties[0]);
    }

    public final void setIcon(@DrawableRes int resId) {
        getBinding().ivIcon.setImageResource(resId);
    }

    public final void setTitle(@Nullable CharSequence title) {
        getBinding().tvTitle.setText(title);
    }

    public final void setDesc(@Nullable CharSequence title) {
        // The parameter is called title but fills the tvDesc view, not tvTitle.
        getBinding().tvDesc.setText(title);
    }

    public final void setPhaseAlpha(float alpha) {
        // Alpha and selected state change the layoutRoot child from the binding; this view's own
        // alpha and selected state stay untouched.
        getBinding().layoutRoot.setAlpha(alpha);
    }

    public final void setPhaseSelected(boolean selected) {
        getBinding().layoutRoot.setSelected(selected);
    }

    public final void setOnItemClickListener(@Nullable View.OnClickListener listener) {
        if (listener != null) {
            // A non-null listener goes to com.blankj.utilcode.util.d.b along with layoutRoot and
            // 1000L. A null listener removes any click listener from layoutRoot with
            // setOnClickListener(null).
            com.blankj.utilcode.util.d.b(getBinding().layoutRoot, 1000L, listener);
        } else {
            getBinding().layoutRoot.setOnClickListener(null);
        }
    }


    public static final KProperty<Object>[] delegatedProperties = {
        ReflectionFactory.property(RunningPhaseView.class, "binding", "getBinding()Lcom/dorbevo/sigma/account/databinding/RecycleItemRunningPhaseBinding;", 0)
    };

    public static final class Inflater extends Lambda implements Function1<ViewGroup, RecycleItemRunningPhaseBinding> {

        @Override
        public final RecycleItemRunningPhaseBinding invoke(ViewGroup viewGroup) {
            return RecycleItemRunningPhaseBinding.bind(viewGroup);
        }

        public Inflater() {
            // Arity 1 tells the Kotlin Lambda base class that invoke takes one argument, the
            // ViewGroup to bind.
            super(1);
        }
    }
}
