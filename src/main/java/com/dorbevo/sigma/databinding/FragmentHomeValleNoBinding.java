/*
 * Holds a view binding whose only view, the map container FrameLayout, is also its root, so
 * getRoot and mapContainer return the same object. It has no inflate method; MapBindingFactory
 * builds it from a fragment's existing view.
 */
package com.dorbevo.sigma.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * FragmentHomeValleNoBinding类用于将布局文件R.layout.fragment_home_ghost_map绑定到一个ViewBinding对象上
 * 这样可以更方便访问布局中的组件
 */
public final class FragmentHomeValleNoBinding implements ViewBinding {

    /**
     * 布局中的地图容器FrameLayout（map_container）
     */
    public final FrameLayout mapContainer;

    /**
     * FragmentHomeValleNoBinding构造函数
     *
     * @param mapContainer 地图容器FrameLayout
     */
    public FragmentHomeValleNoBinding(FrameLayout mapContainer) {
        this.mapContainer = mapContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return this.mapContainer;
    }
}
