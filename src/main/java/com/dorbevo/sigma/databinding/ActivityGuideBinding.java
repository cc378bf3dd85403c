/*
 * Binds the guide screen's layout, holding the root FrameLayout and a ViewPager2 as final fields,
 * with getRoot handing back the root. inflate builds the binding from activity_guide in one pass:
 * it looks up the pager by id and fails at once if the pager is absent.
 */
package com.dorbevo.sigma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbevo.sigma.R;

/**
 * 引导界面布局绑定类
 */
public final class ActivityGuideBinding implements ViewBinding {
    /**
     * 引导页的FrameLayout
     */
    public final FrameLayout bgColor;

    /**
     * 引导界面的ViewPager2
     */
    public final ViewPager2 viewPager;

    /**
     * ActivityGuideBinding构造函数
     *
     * @param bgColor   引导页的FrameLayout
     * @param viewPager 引导界面的ViewPager2
     */
    public ActivityGuideBinding(FrameLayout bgColor, ViewPager2 viewPager) {
        this.bgColor = bgColor;
        this.viewPager = viewPager;
    }

    @Override
    public FrameLayout getRoot() {
        // The root and bgColor are the same object, so a caller adding getRoot() to a window is
        // adding the bgColor frame itself.
        return this.bgColor;
    }

    /**
     * Inflates activity_guide without a parent; a missing view pager throws naming its id.
     */
    public static ActivityGuideBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the returned view is the layout's own root and is
        // not attached anywhere, so the caller must add it.
        View root = inflater.inflate(R.layout.activity_guide, null, false);
        ViewPager2 viewPager = ViewBindings.findChildViewById(root, R.id.viewPager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.viewPager)));
        }
        // The cast requires the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        return new ActivityGuideBinding((FrameLayout) root, viewPager);
    }
}
