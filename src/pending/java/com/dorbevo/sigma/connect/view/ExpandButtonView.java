/*
 * A full-width, content-height ConstraintLayout that inflates an expand-button layout into itself
 * and exposes that button's text and clicks. getBinding reads the binding from bindingDelegate,
 * keyed by the single KProperty in bindingDelegates. In the layout editor the binding is made at
 * once; otherwise ExpandButtonBindingFactory builds it lazily. The three-argument constructor does
 * all the work, and the other two forward to it with null attributes and style 0.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.ViewExpandButtonBinding;

import util.DensityUtils;

import properties.KProperty;

import reflection.ReflectionFactory;

import delegate.LazyViewBindingDelegate;
import delegate.PreviewBindingDelegate;
import delegate.ViewBindingDelegate;

import factory.FragmentBindingFactories;

public final class ExpandButtonView extends ConstraintLayout {
    /**
     * Property handle passed to the delegate's getValue; index 0 is its only entry.
     */
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{ReflectionFactory.property(ExpandButtonView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/ViewExpandButtonBinding;", 0)};
    public final ViewBindingDelegate bindingDelegate;

    public ExpandButtonView(Context context) {
        this(context, null, 0);
    }

    public void setOnClickListener(View.OnClickListener l) {
        if (l != null) {
            // Clicks go to the inner button rather than this container; a null listener clears the
            // button's listener directly.
            com.blankj.utilcode.util.d.b(getBinding().expandButton, 500L, l);
        } else {
            getBinding().expandButton.setOnClickListener(null);
        }
    }

    public ExpandButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FragmentBindingFactories.BindingMode mode = FragmentBindingFactories.mode;
        ViewBindingDelegate lazyViewBindingDelegate;
        // The layout preview binds eagerly; at runtime the binding is resolved lazily.
        if (this.isInEditMode()) {
            lazyViewBindingDelegate = new PreviewBindingDelegate<>(ViewExpandButtonBinding.bind(this));
        } else {
            lazyViewBindingDelegate = new LazyViewBindingDelegate<>(mode, new ExpandButtonBindingFactory());
        }
        this.bindingDelegate = lazyViewBindingDelegate;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; setting them here makes
        // getLayoutParams below non-null.
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));

        LayoutInflater from = LayoutInflater.from(context);
        ConstraintLayout constraintLayout = this;
        // attachToRoot true adds the inflated views as children of this view.
        from.inflate(R.layout.view_expand_button, (ViewGroup) constraintLayout, true);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The WRAP_CONTENT height is set again after inflation, and the same params object is
        // reapplied so the view picks up the change.
        layoutParams.height = -2;
        setLayoutParams(layoutParams);
        int paddingH = DensityUtils.dp2px(getContext(), 10.0f);
        int paddingV = DensityUtils.dp2px(getContext(), 12.0f);
        // The padding is applied only after inflation, once the button that the binding refers to
        // exists; 10 goes to left and right and 12 to top and bottom, each passed through dp2px.
        getBinding().expandButton.setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    private final ViewExpandButtonBinding getBinding() {
        return (ViewExpandButtonBinding) this.bindingDelegate.getValue(this, bindingDelegates[0]);
    }

    public final void setButtonText(java.lang.CharSequence value) {
        getBinding().expandButton.setText(value);
    }
}
