/*
 * Frame layout that inflates recycle_item_add_note_media into itself and reaches the inflated
 * views through a view binding delegate. In the layout editor the delegate is a
 * PreviewBindingDelegate built at once from this view; otherwise it is a LazyViewBindingDelegate
 * given BindingFactory. setOnItemClickListener attaches or clears a click listener on the
 * binding's root.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import bf.a_2;

import bindingutils.FragmentBindingFactories;
import bindingutils.FragmentBindingFactories.BindingMode;

import com.blankj.utilcode.util.d;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.RecycleItemAddNoteMediaBinding;
import com.ruffian.library.widget.RFrameLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KProperty;

import viewbinding.LazyViewBindingDelegate;
import viewbinding.PreviewBindingDelegate;
import viewbinding.ViewBindingDelegate;

public final class AddNoteMediaView extends RFrameLayout {

    /**
     * One entry, passed as index 0 to the delegate's getValue to identify the viewBinding
     * property.
     */
    public static final KProperty<Object>[] bindingProperties = new KProperty[]{a_2.c(AddNoteMediaView.class, "viewBinding",
            "getViewBinding()Lcom/dorbevo/sigma/run/databinding/RecycleItemAddNoteMediaBinding;", 0)};

    public final ViewBindingDelegate bindingDelegate;

    private final RecycleItemAddNoteMediaBinding getViewBinding() {
        return (RecycleItemAddNoteMediaBinding) bindingDelegate.getValue(this, bindingProperties[0]);
    }

    public final void setOnItemClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            // A non-null listener goes to d.b together with 500L. Passing null removes whatever
            // listener the root had.
            d.b(getViewBinding().root, 500L, onClickListener);
        } else {
            getViewBinding().root.setOnClickListener(null);
        }
    }

    public AddNoteMediaView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public AddNoteMediaView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AddNoteMediaView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        BindingMode mode = FragmentBindingFactories.DEFAULT;
        ViewBindingDelegate delegate;
        if (isInEditMode()) {
            RecycleItemAddNoteMediaBinding binding = RecycleItemAddNoteMediaBinding.bind(this);
            delegate = new PreviewBindingDelegate<>(binding);
        } else {
            delegate = new LazyViewBindingDelegate<>(mode, new BindingFactory());
        }
        // The delegate is stored before inflate runs. getViewBinding reads through it and is only
        // used after construction, by which time the layout's children exist.
        bindingDelegate = delegate;
        // View.inflate with this as root attaches the layout's views as children of this frame.
        View.inflate(context, R.layout.recycle_item_add_note_media, this);
    }

    /** Creates the view binding from the hosting view group. */
    public static final class BindingFactory extends Lambda implements Function1 {
        public BindingFactory() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            // The argument is cast to ViewGroup, so anything else passed in throws
            // ClassCastException.
            return RecycleItemAddNoteMediaBinding.bind((ViewGroup) o);
        }
    }
}
