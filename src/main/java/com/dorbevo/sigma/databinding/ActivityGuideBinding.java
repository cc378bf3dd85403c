package com.dorbevo.sigma.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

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
        // Both views are stored exactly as passed, with no null check, so callers must supply the
        // inflated views.
        this.bgColor = bgColor;
        this.viewPager = viewPager;
    }

    @Override
    public FrameLayout getRoot() {
        return this.bgColor;
    }
}
