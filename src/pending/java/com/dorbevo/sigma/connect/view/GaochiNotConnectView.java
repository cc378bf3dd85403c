/*
 * A not-connected card for a RecyclerView, full width and content height, that inflates its item
 * layout into itself. It offers a listener setter for its single connect button and a
 * minimum-height setter. getBinding reads the binding from bindingDelegate. In the layout editor
 * it is bound at once; otherwise GaochiNotConnectBindingFactory creates it lazily on the first
 * getBinding call.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.RecycleItemGaochiNotConnectViewBinding;

import properties.KProperty;

import reflection.ReflectionFactory;

import delegate.LazyViewBindingDelegate;
import delegate.PreviewBindingDelegate;
import delegate.ViewBindingDelegate;

import factory.FragmentBindingFactories;

public final class GaochiNotConnectView extends ConstraintLayout {
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{ReflectionFactory.property(GaochiNotConnectView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/RecycleItemGaochiNotConnectViewBinding;", 0)};
    public final ViewBindingDelegate bindingDelegate;

    public GaochiNotConnectView(Context context) {
        this(context, null, 0);
    }

    public GaochiNotConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaochiNotConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FragmentBindingFactories.BindingMode mode = FragmentBindingFactories.mode;
        ViewBindingDelegate lazyViewBindingDelegate;
        // The layout preview binds eagerly; at runtime the binding is resolved lazily.
        if (this.isInEditMode()) {
            lazyViewBindingDelegate = new PreviewBindingDelegate<>(RecycleItemGaochiNotConnectViewBinding.bind(this));
        } else {
            lazyViewBindingDelegate = new LazyViewBindingDelegate<>(mode, new GaochiNotConnectBindingFactory());
        }
        this.bindingDelegate = lazyViewBindingDelegate;
        // -1 width and -2 height are MATCH_PARENT and WRAP_CONTENT; the zero margins are set
        // explicitly.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ConstraintLayout constraintLayout = this;
        // attachToRoot true makes the inflated views children of this view, which the binding
        // factory binds against.
        layoutInflater.inflate(R.layout.recycle_item_gaochi_not_connect_view, constraintLayout, true);
    }

    private final RecycleItemGaochiNotConnectViewBinding getBinding() {
        return (RecycleItemGaochiNotConnectViewBinding) this.bindingDelegate.getValue(this, bindingDelegates[0]);
    }

    public final void setButtonClickListener(View.OnClickListener l) {
        // A null listener clears the connect button's listener directly instead of going through
        // the helper.
        if (l != null) {
            com.blankj.utilcode.util.d.b(getBinding().connectButton, 500L, l);
        } else {
            getBinding().connectButton.setOnClickListener(null);
        }
    }

    public final void setCustomMinHeight(int value) {
        // Forwards to ConstraintLayout.setMinHeight, so callers can make the card taller than its
        // content needs.
        setMinHeight(value);
    }
}
