/*
 * A not-connected card for a RecyclerView, full width and content height, that inflates its item
 * layout into itself. Callers set the title and connect button text as strings, a warning message
 * that shows or hides the warning area, a minimum height, and the connect button's click listener.
 * getBinding reads the binding from bindingDelegate. It is made eagerly in the layout editor and
 * lazily through GarminNotConnectBindingFactory otherwise.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.RecycleItemNotConnectViewBinding;

import properties.KProperty;

import reflection.ReflectionFactory;

import delegate.LazyViewBindingDelegate;
import delegate.PreviewBindingDelegate;
import delegate.ViewBindingDelegate;

import factory.FragmentBindingFactories;

public final class GarminNotConnectView extends ConstraintLayout {
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{ReflectionFactory.property(GarminNotConnectView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/RecycleItemNotConnectViewBinding;", 0)};
    public final ViewBindingDelegate bindingDelegate;

    public GarminNotConnectView(Context context) {
        this(context, null, 0);
    }

    public GarminNotConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarminNotConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FragmentBindingFactories.BindingMode mode = FragmentBindingFactories.mode;
        ViewBindingDelegate lazyViewBindingDelegate;
        // The layout preview binds eagerly; at runtime the binding is resolved lazily.
        if (this.isInEditMode()) {
            lazyViewBindingDelegate = new PreviewBindingDelegate<>(RecycleItemNotConnectViewBinding.bind(this));
        } else {
            lazyViewBindingDelegate = new LazyViewBindingDelegate<>(mode, new GarminNotConnectBindingFactory());
        }
        this.bindingDelegate = lazyViewBindingDelegate;
        // -1 width and -2 height are MATCH_PARENT and WRAP_CONTENT, so the card is as tall as its
        // content or its minimum height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 0, 0, 0);

        setLayoutParams(layoutParams);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ConstraintLayout constraintLayout = this;
        // attachToRoot true makes the inflated views children of this view, which the binding
        // factory binds against.
        layoutInflater.inflate(R.layout.recycle_item_not_connect_view, constraintLayout, true);
    }

    private final RecycleItemNotConnectViewBinding getBinding() {
        return (RecycleItemNotConnectViewBinding) this.bindingDelegate.getValue(this, bindingDelegates[0]);
    }

    public final void setButtonClickListener(View.OnClickListener l) {
        if (l != null) {
            // A non-null listener goes through the helper; null clears the connect button's
            // listener directly.
            com.blankj.utilcode.util.d.b(getBinding().connectButton, 500L, l);
        } else {
            getBinding().connectButton.setOnClickListener(null);
        }
    }


    public final void setButtonText(String value) {
        getBinding().connectButton.setText(value);
    }

    public final void setCustomMinHeight(int value) {
        setMinHeight(value);
    }

    public final void setTitle(String value) {
        // The text is used exactly as given, with no resource id or default text as in the
        // connected views' setTitle.
        getBinding().titleText.setText(value);
    }

    public final void setWarnMsg(String value) {

        // Example: setWarnMsg("") or null sets the area to GONE (8) and returns early, leaving the
        // previous text untouched.
        if (value == null || value.length() == 0) {
            getBinding().warnLayout.setVisibility(8);
            return;
        }
        // 0 is VISIBLE; the area is shown before its text is replaced.
        getBinding().warnLayout.setVisibility(0);
        getBinding().warnText.setText(value);
    }
}
