/*
 * Shows a test page that combines a bottom sheet, an app bar and a scroll view, and logs how they
 * are set up. The view binding comes from a delegate that runs AATextFragmentBindingFactory on the
 * fragment's view; the bottom sheet behavior is obtained through bottomSheetDelegate.
 * onViewCreated attaches a state callback, an offset listener and a scroll listener, then logs the
 * sheet's initial state, its peek height and hideable flag, and the first app bar's scroll range.
 * The page name, ID and index hooks return fixed empty or zero values.
 */
package com.dorbevo.sigma.run.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import actions.TextLayoutFactory;

import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentAaaTestBinding;
import com.ruffian.library.widget.RLinearLayout;

import lang.SynchronizedLazy;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import kotlin.reflect.KProperty;


import scroll.ScrollListeners;

import sheet.BottomSheetStateCallback;
import sheet.OffsetListeners;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class AATextFragment extends BaseFragment {
    /**
     * Holds the single KProperty describing viewBinding. It is passed to the delegate's getValue
     * as the property argument, and index 0 is its only entry.
     */
    public static final KProperty<Object>[] viewBindingProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(AATextFragment.class, "viewBinding",
            "getViewBinding()Lcom/dorbevo/sigma/run/databinding/FragmentAaaTestBinding;", 0))};
    public final ViewBindingProperty viewBindingDelegate;
    public final SynchronizedLazy bottomSheetDelegate;

    public AATextFragment() {
        super(R.layout.fragment_aaa_test);
        // The factory calls requireView when the binding is built, so getViewBinding can only be
        // used while the fragment has a view, from onViewCreated on.
        viewBindingDelegate = (ViewBindingProperty) FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new AATextFragmentBindingFactory(), UtilsKt.emptyVbCallback());
        this.bottomSheetDelegate = new SynchronizedLazy<>(new TextLayoutFactory(this, 19));
    }

    public final BottomSheetBehavior<RLinearLayout> getBottomSheetBehavior() {
        // The delegate's value is cast unchecked to BottomSheetBehavior<RLinearLayout>. A value of
        // another type fails here at the call site, not when it is created.
        return (BottomSheetBehavior) this.bottomSheetDelegate.getValue();
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
    public final int getPageIndex() {
        return 0;
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
    public final String getPageName() {
        return "";
    }

    public final FragmentAaaTestBinding getViewBinding() {
        return (FragmentAaaTestBinding) viewBindingDelegate.getValue(this, viewBindingProperties[0]);
    }


    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
    public final String getPageId() {
        return "";
    }

    // Depth-first search for the first AppBarLayout in the view tree
    public final AppBarLayout findAppBarLayout(View view) {
        // A view that is itself an AppBarLayout is returned at once, before its children are
        // visited; a null argument matches neither instanceof check and yields null.
        if (view instanceof AppBarLayout) {
            return (AppBarLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // Children are visited in index order and each is searched fully before the next, so
            // the first match in pre-order wins and recursion depth equals the depth of the tree.
            for (int i = 0; i < childCount; i++) {
                AppBarLayout appBarLayoutF = findAppBarLayout(viewGroup.getChildAt(i));
                if (appBarLayoutF != null) {
                    return appBarLayoutF;
                }
            }
            return null;
        }
        // A view that is not a ViewGroup has no children and ends that branch.
        return null;
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseFragment, androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseFragment, androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Listeners are attached before the initial state is read, so the logging below reflects
        // the behavior after registration.
        getBottomSheetBehavior().addBottomSheetCallback(new BottomSheetStateCallback());
        getViewBinding().appBarLayout.addOnOffsetChangedListener(OffsetListeners.DEFAULT);
        getViewBinding().scrollView.setOnScrollChangeListener(ScrollListeners.DEFAULT);
        Log.i("AATextFragment", "=== 滑动折叠组件初始化完成 ===");
        String str;
        int state = getBottomSheetBehavior().getState();
        // 3, 4 and 5 are BottomSheetBehavior's STATE_EXPANDED, STATE_COLLAPSED and STATE_HIDDEN.
        // Other states, such as dragging or settling, fall to the last branch, which reads
        // getState again for the message.
        if (state == 3) {
            str = "STATE_EXPANDED(完全展开)";
        } else if (state == 4) {
            str = "STATE_COLLAPSED(折叠状态)";
        } else if (state == 5) {
            str = "STATE_HIDDEN(隐藏状态)";
        } else {
            str = "其他状态(" + getBottomSheetBehavior().getState() + ")";
        }
        Log.i("AATextFragment", "BottomSheet初始状态: " + str);

        // These values are read only for the log line below; nothing in the fragment changes them.
        int peekHeight = getBottomSheetBehavior().getPeekHeight();
        boolean isHideable = getBottomSheetBehavior().isHideable();
        Log.i("AATextFragment", "BottomSheet配置: peekHeight=" + peekHeight + "dp, isHideable=" + isHideable);

        // 获取AppBarLayout配置
        AppBarLayout appBarLayout = findAppBarLayout(getViewBinding().rootView);
        // The search starts at the binding's root, so the app bar logged is whichever AppBarLayout
        // comes first in pre-order. When none exists, the range line is skipped.
        if (appBarLayout != null) {
            Log.i("AATextFragment", "AppBarLayout配置: totalScrollRange=" + appBarLayout.getTotalScrollRange() + "px");
        }

        Log.i("AATextFragment", "=== 开始监听滑动折叠状态变化 ===");
    }
}
