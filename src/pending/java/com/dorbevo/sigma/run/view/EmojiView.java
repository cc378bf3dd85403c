/*
 * Frame layout that inflates recycle_item_emoji into itself and shows one piece of text in
 * tvEmoji. It has setters for that text, its size and a click listener on the binding's root. The
 * binding delegate is chosen in the constructor the same way as in EmojiSectionView: a preview
 * delegate in the editor, a LazyViewBindingDelegate with BindingFactory otherwise.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bf.a_2;

import bindingutils.FragmentBindingFactories;
import bindingutils.FragmentBindingFactories.BindingMode;

import com.blankj.utilcode.util.d;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.RecycleItemEmojiBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KProperty;

import viewbinding.LazyViewBindingDelegate;
import viewbinding.PreviewBindingDelegate;
import viewbinding.ViewBindingDelegate;

public final class EmojiView extends FrameLayout {

    public static final KProperty<Object>[] bindingProperties = new KProperty[]{a_2.c(EmojiView.class, "binding",
            "getBinding()Lcom/dorbevo/sigma/run/databinding/RecycleItemEmojiBinding;", 0)};

    public final ViewBindingDelegate binding$delegate;

    private final RecycleItemEmojiBinding getBinding() {
        return (RecycleItemEmojiBinding)binding$delegate.getValue(
            this,
            bindingProperties[0]
        );
    }

    public final void setEmoji(CharSequence charSequence) {
        getBinding().tvEmoji.setText(charSequence);
    }

    public final void setEmojiSize(float f2) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so f2 scales with the user's font size setting.
        // For example, 24 gives 24sp.
        getBinding().tvEmoji.setTextSize(2, f2);
    }

    public final void setOnItemClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            // A non-null listener goes to d.b together with 500L. Passing null removes the root's
            // listener.
            d.b(getBinding().root, 500L, onClickListener);
        } else {
            getBinding().root.setOnClickListener(null);
        }
    }

    public EmojiView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public EmojiView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EmojiView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        BindingMode mode = FragmentBindingFactories.DEFAULT;
        ViewBindingDelegate delegate;
        if (isInEditMode()) {
            RecycleItemEmojiBinding binding = RecycleItemEmojiBinding.bind(this);
            delegate = new PreviewBindingDelegate<>(binding);
        } else {
            delegate = new LazyViewBindingDelegate<>(mode, new BindingFactory());
        }
        binding$delegate = delegate;
        // attachToRoot is true, so the layout's views become children of this frame before any
        // setter reads the binding.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_emoji, this, true);
    }

    /** Creates the view binding from the hosting view group. */
    public static final class BindingFactory extends Lambda implements Function1 {
        public BindingFactory() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            // The argument is cast to ViewGroup, so any other type throws ClassCastException.
            return RecycleItemEmojiBinding.bind((ViewGroup) o);
        }
    }

}
