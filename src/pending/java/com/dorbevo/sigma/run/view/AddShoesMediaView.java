/*
 * Frame layout that sizes and styles itself in code, then inflates recycle_item_add_shoes_media
 * into itself. Like the other media views, it picks a binding delegate: a PreviewBindingDelegate
 * in the editor, otherwise a LazyViewBindingDelegate given BindingFactory. The constructor sets
 * full-width layout params with fixed margins and passes a translucent colour to the helper. It
 * then writes several groups of helper fields, each group followed by a call to p, q or o on the
 * helper. setOnItemClickListener attaches or clears a click listener on the binding's root.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bf.a_2;

import bindingutils.FragmentBindingFactories;
import bindingutils.FragmentBindingFactories.BindingMode;

import com.blankj.utilcode.util.d;
import com.facebook.react.modules.core.b_2;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.RecycleItemAddNoteMediaBinding;
import com.ruffian.library.widget.RFrameLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KProperty;

import viewbinding.LazyViewBindingDelegate;
import viewbinding.PreviewBindingDelegate;
import viewbinding.ViewBindingDelegate;

public final class AddShoesMediaView extends RFrameLayout {

    public static final KProperty<Object>[] bindingProperties = new KProperty[]{a_2.c(AddShoesMediaView.class, "viewBinding",
            "getViewBinding()Lcom/dorbevo/sigma/run/databinding/RecycleItemAddNoteMediaBinding;", 0)};

    public final ViewBindingDelegate bindingDelegate;

    private final RecycleItemAddNoteMediaBinding getViewBinding() {
        return (RecycleItemAddNoteMediaBinding) bindingDelegate.getValue(this, bindingProperties[0]);
    }

    public final void setOnItemClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            // A non-null listener goes to d.b together with 500L. Passing null removes the root's
            // listener.
            d.b(getViewBinding().root, 500L, onClickListener);
        } else {
            getViewBinding().root.setOnClickListener(null);
        }
    }

    public AddShoesMediaView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public AddShoesMediaView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AddShoesMediaView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        BindingMode mode = FragmentBindingFactories.DEFAULT;
        ViewBindingDelegate delegate;
        if (isInEditMode()) {
            RecycleItemAddNoteMediaBinding binding = RecycleItemAddNoteMediaBinding.bind(this);
            delegate = new PreviewBindingDelegate<>(binding);
        } else {
            delegate = new LazyViewBindingDelegate<>(mode, new BindingFactory());
        }
        bindingDelegate = delegate;
        // Width fills the parent. Height and margins are b_2.a(1, value) results cast to int,
        // which drops any fraction, so a result of 9.5 becomes 9. setMargins takes left, top,
        // right, bottom: both sides get the 4.75 value, the top gets 12 and the bottom 0.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (int) b_2.a(1, 217)
        );
        ((FrameLayout.LayoutParams)layoutParams).setMargins(
            (int) b_2.a(1, 4.75f),
            (int) b_2.a(1, 12),
            (int) b_2.a(1, 4.75f),
            0
        );
        // These params hold only until a parent supplies its own. ViewGroup.addView with explicit
        // params, as layout inflation uses, replaces them.
        setLayoutParams(layoutParams);
        // The literal is ARGB with alpha 0x19, which is 25 of 255, or about 10 percent opacity,
        // over F5F5F5.
        getHelper().e(Color.parseColor("#19F5F5F5"));

        // Border and background appearance set directly on the view helper
        fl.c_2 helper = getHelper();
        // d receives the float unconverted, while the 0.5 values below are cast to int. Any
        // b_2.a(1, 0.5F) result under 1 therefore becomes 0.
        helper.d = b_2.a(1, 16.0F);
        helper.q();
        helper = getHelper();
        helper.n = (int) b_2.a(1, 0.5F);
        helper.p();
        helper = getHelper();
        // q, r and o each come with a flag, H0, I0 and F0, set true before p is called. n above
        // has no flag.
        helper.q = (int) b_2.a(1, 0.5F);
        helper.H0 = true;
        helper.p();
        helper = getHelper();
        helper.r = (int) b_2.a(1, 0.5F);
        helper.I0 = true;
        helper.p();
        helper = getHelper();
        helper.o = (int) b_2.a(1, 0.5F);
        helper.F0 = true;
        helper.p();

        getHelper().h(getResources().getColor(R.color.border_normal));
        helper = getHelper();
        // w, v and t all receive theme_green, each with its own flag set true: E0, D0 and B0.
        helper.w = getResources().getColor(R.color.theme_green);
        helper.E0 = true;
        helper.p();
        helper = getHelper();
        helper.v = getResources().getColor(R.color.theme_green);
        helper.D0 = true;
        helper.p();
        helper = getHelper();
        helper.t = getResources().getColor(R.color.theme_green);
        helper.B0 = true;
        helper.p();

        helper = getHelper();
        // y, B and A all receive shoes_bg_selected. In each group two companion fields are set to
        // null, one flag true and one false, before o is called.
        helper.y = getResources().getColor(R.color.shoes_bg_selected);
        helper.D = null;
        helper.N = null;
        helper.t0 = true;
        helper.u0 = false;
        helper.o();
        helper = getHelper();
        helper.B = getResources().getColor(R.color.shoes_bg_selected);
        helper.G = null;
        helper.Q = null;
        helper.y0 = true;
        helper.A0 = false;
        helper.o();
        helper = getHelper();
        helper.A = getResources().getColor(R.color.shoes_bg_selected);
        helper.F = null;
        helper.P = null;
        helper.x0 = true;
        helper.z0 = false;
        helper.o();

        // Inflation comes last, after the params and all helper fields are set. The layout's views
        // become children of this frame.
        View.inflate(context, R.layout.recycle_item_add_shoes_media, this);
    }

    /** Creates the view binding from the hosting view group. */
    public static final class BindingFactory extends Lambda implements Function1 {
        public BindingFactory() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            return RecycleItemAddNoteMediaBinding.bind((ViewGroup) o);
        }
    }

}
