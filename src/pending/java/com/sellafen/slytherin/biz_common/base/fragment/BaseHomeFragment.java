/*
 * Base for home fragments, passing 0, 1 and null to BaseFragment.
 */
package com.sellafen.slytherin.biz_common.base.fragment;

/**
 * 首页 Fragment 的基类
 *
 */
public abstract class BaseHomeFragment extends BaseFragment {

    public BaseHomeFragment() {
        super(0, 1, null);
    }
}
