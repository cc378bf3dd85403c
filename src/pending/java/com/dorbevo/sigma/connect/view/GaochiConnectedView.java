/*
 * A connected-state card for a RecyclerView that fills its parent and is built by inflating its
 * item layout into itself. Callers set the title, a minimum height, a loading state, and one click
 * listener that the primary and secondary buttons share. getBinding reads the binding from
 * bindingDelegate; it is made at once in the layout editor and lazily through
 * GaochiConnectedBindingFactory otherwise. setShowLoading does not change the views itself but
 * posts a LoadingRunnable, while the static applyLoading changes the loading view when it runs.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.RecycleItemGaochiConnectedViewBinding;

import util.DensityUtils;
import util.LoadingRunnable;

import properties.KProperty;

import reflection.ReflectionFactory;

import delegate.LazyViewBindingDelegate;
import delegate.PreviewBindingDelegate;
import delegate.ViewBindingDelegate;

import factory.FragmentBindingFactories;

public final class GaochiConnectedView extends ConstraintLayout {

    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{ReflectionFactory.property(GaochiConnectedView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/RecycleItemGaochiConnectedViewBinding;", 0)};
    public final ViewBindingDelegate bindingDelegate;

    public GaochiConnectedView(Context context) {
        this(context, null, 0);
    }

    public GaochiConnectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaochiConnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FragmentBindingFactories.BindingMode mode = FragmentBindingFactories.mode;

        ViewBindingDelegate lazyViewBindingDelegate;
        // The layout preview binds eagerly; at runtime the binding is resolved lazily.
        if (this.isInEditMode()) {
            lazyViewBindingDelegate = new PreviewBindingDelegate<>(RecycleItemGaochiConnectedViewBinding.bind(this));
        } else {
            lazyViewBindingDelegate = new LazyViewBindingDelegate<>(mode, new GaochiConnectedBindingFactory());
        }

        this.bindingDelegate = lazyViewBindingDelegate;

        // -1 by -1 is MATCH_PARENT in both directions, unlike the WRAP_CONTENT height of the
        // not-connected views.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ConstraintLayout constraintLayout = this;
        // attachToRoot true makes the layout's views children of this view, which is what the
        // binding factory binds against.
        layoutInflater.inflate(R.layout.recycle_item_gaochi_connected_view, constraintLayout, true);
    }

    private RecycleItemGaochiConnectedViewBinding getBinding() {
        return (RecycleItemGaochiConnectedViewBinding) this.bindingDelegate.getValue(this, bindingDelegates[0]);
    }

    public final void setButtonClickListener(View.OnClickListener l) {
        // Both buttons get the same listener, so it has to tell them apart by the clicked view;
        // null clears both.
        if (l != null) {
            com.blankj.utilcode.util.d.b(getBinding().primaryButton, 500L, l);
            com.blankj.utilcode.util.d.b(getBinding().secondaryButton, 500L, l);
        } else {
            getBinding().primaryButton.setOnClickListener((View.OnClickListener) null);
            getBinding().secondaryButton.setOnClickListener((View.OnClickListener) null);
        }
    }

    public final void setCustomMinHeight(int value) {
        // Forwards to ConstraintLayout's own minimum height.
        setMinHeight(value);
    }

    // Shows or hides the loading indicator and starts or stops it accordingly.
    public static void applyLoading(GaochiConnectedView view, boolean showLoading) {
        // Example: true makes the loading view VISIBLE and calls start; false makes it GONE and
        // calls stop.
        view.getBinding().loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (showLoading) {
            view.getBinding().loadingView.start();
        } else {
            view.getBinding().loadingView.stop();
        }
    }

    public final void setShowLoading(boolean showLoading) {
        // post queues the runnable to run later on the UI thread, so this setter can be called
        // from any thread.
        post(new LoadingRunnable(this, showLoading));
    }

    public final void setTitle(int id) {
        // Example: setTitle(-1), or any negative id, shows the fixed default text; an id of 0 or
        // more shows what DensityUtils.getString returns for it.
        if (id > -1) {
            getBinding().titleText.setText(DensityUtils.getString(id));
        } else {
            getBinding().titleText.setText("绑定成功");
        }
    }
}
