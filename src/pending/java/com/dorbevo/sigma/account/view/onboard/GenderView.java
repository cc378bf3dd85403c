/*
 * A selectable gender option built on RConstraintLayout that inflates recycle_item_gender into
 * itself and sets its icon, title, alpha, selected state and click listener. Every setter reaches
 * the child views through getBinding, which asks the delegate in binding for its value using the
 * KProperty in delegatedProperties[0]. In the layout editor the delegate is a c_2 over an
 * immediate bind. Otherwise it is an e_2 built from y0.a_2.a_6 and an Inflater.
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
import com.dorbevo.sigma.account.databinding.RecycleItemGenderBinding;
import com.ruffian.library.widget.RConstraintLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KProperty;

import reflection.ReflectionFactory;

import x0.c_2;
import x0.e_2;
import x0.g;

public final class GenderView extends RConstraintLayout {

    public final g binding;

    public GenderView(@NonNull Context context) {
        this(context, null, 0);
    }

    public GenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        y0.a_2.a callback = y0.a_2.a_6;
        g delegate;
        if (isInEditMode()) {
            // in the layout editor the binding is created right away
            RecycleItemGenderBinding itemBinding = RecycleItemGenderBinding.bind(this);
            delegate = new c_2<>(itemBinding);
        } else {
            delegate = new e_2<>(callback, new Inflater());
        }
        binding = delegate;
        // attachToRoot is true, so the layout's children become children of this view, which is
        // the ViewGroup the binding's bind call searches by id.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_gender, this, true);
    }

    private final RecycleItemGenderBinding getBinding() {
        // delegatedProperties holds a single entry, which describes the binding property this
        // getter backs.
        return (RecycleItemGenderBinding) binding.getValue(this, delegatedProperties[0]);
    }

    public final void setIcon(@DrawableRes int resId) {
        getBinding().ivIcon.setImageResource(resId);
    }

    public final void setTitle(@Nullable CharSequence title) {
        getBinding().tvTitle.setText(title);
    }

    /**
     * Alpha and selected state are applied to the layoutRoot child from the binding, not to this
     * GenderView itself.
     */
    public final void setGenderAlpha(float alpha) {
        getBinding().layoutRoot.setAlpha(alpha);
    }

    public final void setGenderSelected(boolean selected) {
        getBinding().layoutRoot.setSelected(selected);
    }

    public final void setOnItemClickListener(@Nullable View.OnClickListener listener) {
        // A non-null listener is passed to com.blankj.utilcode.util.d.b together with the root and
        // 1000L. A null listener instead clears the root's click listener directly.
        if (listener != null) {
            com.blankj.utilcode.util.d.b(getBinding().layoutRoot, 1000L, listener);
        } else {
            getBinding().layoutRoot.setOnClickListener(null);
        }
    }

    public static final KProperty<Object>[] delegatedProperties = {
        ReflectionFactory.property(GenderView.class, "binding", "getBinding()Lcom/dorbevo/sigma/account/databinding/RecycleItemGenderBinding;", 0)
    };

    public static final class Inflater extends Lambda implements Function1<ViewGroup, RecycleItemGenderBinding> {

        @Override
        public final RecycleItemGenderBinding invoke(ViewGroup viewGroup) {
            return RecycleItemGenderBinding.bind(viewGroup);
        }

        public Inflater() {
            // The 1 given to Lambda is the function's arity, matching the single ViewGroup
            // argument of invoke.
            super(1);
        }
    }

}
