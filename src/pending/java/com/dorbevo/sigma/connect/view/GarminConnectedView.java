/*
 * A connected-state card that fills its RecyclerView parent and inflates its item layout into
 * itself. Callers set a title, a warning message, a loading state, and one click listener that the
 * primary button, secondary button and warning area share. setShowLoading posts a lambda that
 * later runs the static applyLoading on the UI thread. applyLoading either shows and starts the
 * loading view or hides and stops it. getBinding reads the binding from bindingDelegate; it is
 * made eagerly in the layout editor and lazily through GarminConnectedBindingFactory otherwise.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.RecycleItemConnectViewBinding;

import util.DensityUtils;

import properties.KProperty;

import reflection.ReflectionFactory;

import delegate.LazyViewBindingDelegate;
import delegate.PreviewBindingDelegate;
import delegate.ViewBindingDelegate;

import factory.FragmentBindingFactories;

public final class GarminConnectedView extends ConstraintLayout {
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{ReflectionFactory.property(GarminConnectedView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/RecycleItemConnectViewBinding;", 0)};
    public final ViewBindingDelegate bindingDelegate;

    public GarminConnectedView(Context context) {
        this(context, null, 0);
    }

    public GarminConnectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarminConnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FragmentBindingFactories.BindingMode mode = FragmentBindingFactories.mode;
        ViewBindingDelegate lazyViewBindingDelegate;
        // The layout preview binds eagerly; at runtime the binding is resolved lazily.
        if (this.isInEditMode()) {
            lazyViewBindingDelegate = new PreviewBindingDelegate<>(RecycleItemConnectViewBinding.bind(this));
        } else {
            lazyViewBindingDelegate = new LazyViewBindingDelegate<>(mode, new GarminConnectedBindingFactory());
        }
        this.bindingDelegate = lazyViewBindingDelegate;
        // -1 by -1 is MATCH_PARENT in both directions.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ConstraintLayout constraintLayout = this;
        layoutInflater.inflate(R.layout.recycle_item_connect_view, constraintLayout, true);
    }

    private final RecycleItemConnectViewBinding getBinding() {
        return (RecycleItemConnectViewBinding) this.bindingDelegate.getValue(this, bindingDelegates[0]);
    }

    public final void setButtonClickListener(View.OnClickListener l) {
        // One listener serves three views, so it has to tell them apart by the clicked view; null
        // clears all three.
        if (l != null) {
            com.blankj.utilcode.util.d.b(getBinding().primaryButton, 500L, l);
            com.blankj.utilcode.util.d.b(getBinding().secondaryButton, 500L, l);
            com.blankj.utilcode.util.d.b(getBinding().warnLayout, 500L, l);
        } else {
            getBinding().primaryButton.setOnClickListener(null);
            getBinding().secondaryButton.setOnClickListener(null);
            getBinding().warnLayout.setOnClickListener(null);
        }
    }

    // Shows or hides the loading indicator and starts or stops it accordingly.
    public static void applyLoading(GarminConnectedView view, boolean showLoading) {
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
        // Posted calls run in the order they were posted, so the last requested state is the one
        // left showing.
        post(() -> applyLoading(this, showLoading));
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

    public final void setWarnMsg(String value) {

        // Example: setWarnMsg("") or null sets the area to GONE (8) and returns before setText, so
        // the old text stays in place while hidden.
        if (value == null || value.length() == 0) {
            getBinding().warnLayout.setVisibility(8);
            return;
        }
        // 0 is VISIBLE; the area is shown and then given the new text.
        getBinding().warnLayout.setVisibility(0);
        getBinding().warnText.setText(value);
    }
}
