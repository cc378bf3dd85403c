/*
 * Image preview screen built on OpenImageActivity. Its overrides give the base class the root,
 * background, touch-close layout, pager and content container from a lazily inflated view binding.
 * Z writes a one-based "current/total" counter. onCreate wires the close, more and action buttons
 * and registers a PreviewListener in the shared image config under its own string key, then
 * publishes that key. It then styles the title bar and turns off item animation on the pager's
 * inner RecyclerView.
 */
package com.dorbevo.sigma.run.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import bindings.BindingInitializer;

import clicks.ActionClickListener;
import clicks.ButtonClickListener;
import clicks.ViewClickListener;

import com.facebook.react.modules.core.b_2;
import com.flyjingfish.openimagelib.OpenImageActivity;
import com.flyjingfish.openimagelib.u_2;
import com.flyjingfish.openimagelib.widget.TouchCloseLayout;
import com.gyf.immersionbar.i;
import com.dorbevo.sigma.run.databinding.ActivityRunNoteImagePreviewBinding;

import imagepreview.PreviewListener;

import initializers.ViewModelInitializer;

import lang.Lazy;

public final class RunNoteImagePreviewActivity extends OpenImageActivity {
    /**
     * The binding and view model are created on first access; getBinding is what triggers
     * inflation.
     */
    public final Lazy binding$delegate = new Lazy(new BindingInitializer(this, 9));
    public final Lazy viewModel$delegate = new Lazy(new ViewModelInitializer(this, 11));
    public static final int initialIndex = 0;

    @Override // com.flyjingfish.openimagelib.OpenImageActivity
    public final View R() {
        return getBinding().root;
    }

    @Override
    public final void Z(int position, int total) {
        // position is zero-based, so position 0 with total 5 shows "1/5".
        getBinding().indexText.setText((position + 1) + "/" + total);
    }

    public final ActivityRunNoteImagePreviewBinding getBinding() {
        return (ActivityRunNoteImagePreviewBinding) this.binding$delegate.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.blankj.utilcode.util.d.c(getBinding().closeButton, 500L, new ActionClickListener(this, 18));
        com.blankj.utilcode.util.d.c(getBinding().moreButton, 500L, new ButtonClickListener(this, 11));
        com.blankj.utilcode.util.d.c(getBinding().actionButton, 500L, new ViewClickListener(this, 11));
        // The listener is stored in openImageConfig.e under previewListener.toString(), and the
        // same string is written to F.i, so both refer to it by one key.
        PreviewListener previewListener = new PreviewListener(this);
        u_2 openImageConfig = u_2.h();
        String key = previewListener.toString();
        openImageConfig.e.put(key, previewListener);
        F.i.setValue(previewListener.toString());
        i.x(this).t(getBinding().titleBar).i();
        com.blankj.utilcode.util.d.e(getBinding().closeButton, (int) b_2.a(1, 20));
        // ViewPager2 keeps its pages in a RecyclerView as its first child; clearing that child's
        // item animator stops item changes from animating, and the null and type checks skip this
        // step if the layout differs.
        View childAt = U().getChildAt(0);
        if (childAt != null && (childAt instanceof RecyclerView)) {
            ((RecyclerView)childAt).setItemAnimator(null);
        }
    }

    @Override
    public final View Q() {
        return getBinding().backgroundView;
    }

    @Override
    public final TouchCloseLayout T() {
        return getBinding().touchCloseLayout;
    }

    @Override
    public final ViewPager2 U() {
        return getBinding().viewPager;
    }

    @Override
    public final FrameLayout V() {
        return getBinding().contentContainer;
    }
}
