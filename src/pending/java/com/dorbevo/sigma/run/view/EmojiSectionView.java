/*
 * Frame layout that inflates recycle_item_emoji_section into itself and exposes one setter,
 * setName, which writes text into the binding's tvName. The constructor picks the binding
 * delegate: in the layout editor a PreviewBindingDelegate built at once from this view, otherwise
 * a LazyViewBindingDelegate given BindingFactory.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bf.a_2;

import bindingutils.FragmentBindingFactories;
import bindingutils.FragmentBindingFactories.BindingMode;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.RecycleItemEmojiSectionBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KProperty;

import viewbinding.LazyViewBindingDelegate;
import viewbinding.PreviewBindingDelegate;
import viewbinding.ViewBindingDelegate;

public final class EmojiSectionView extends FrameLayout {

    public static final KProperty<Object>[] bindingProperties = new KProperty[]{a_2.c(EmojiSectionView.class, "binding",
            "getBinding()Lcom/dorbevo/sigma/run/databinding/RecycleItemEmojiSectionBinding;", 0)};

    /**
     * Assigned once in the constructor. getBinding reads through it with bindingProperties[0] as
     * the property key.
     */
    public final ViewBindingDelegate binding$delegate;

    private final RecycleItemEmojiSectionBinding getBinding() {
        return (RecycleItemEmojiSectionBinding) binding$delegate.getValue(
            this,
            bindingProperties[0]
        );
    }

    public final void setName(CharSequence charSequence) {
        // The text goes straight to tvName. A null CharSequence shows as empty text, as
        // TextView.setText does with null.
        getBinding().tvName.setText(charSequence);
    }

    public EmojiSectionView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public EmojiSectionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EmojiSectionView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        BindingMode mode = FragmentBindingFactories.DEFAULT;
        ViewBindingDelegate delegate;
        if (isInEditMode()) {
            RecycleItemEmojiSectionBinding binding = RecycleItemEmojiSectionBinding.bind(this);
            delegate = new PreviewBindingDelegate<>(binding);
        } else {
            delegate = new LazyViewBindingDelegate<>(mode, new BindingFactory());
        }
        binding$delegate = delegate;
        // Unlike View.inflate in the media views, this uses LayoutInflater with attachToRoot true.
        // Both put the layout's views under this frame.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_emoji_section, this, true);
    }

    /** Creates the view binding from the hosting view group. */
    public static final class BindingFactory extends Lambda implements Function1 {
        public BindingFactory() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            // The argument is cast to ViewGroup, so any other type throws ClassCastException.
            return RecycleItemEmojiSectionBinding.bind((ViewGroup) o);
        }
    }

}
