/*
 * Switches the home screen between tab fragments that share one container, each tracked under its
 * Tab name as the fragment tag. The constructor builds one fragment per mapped tab up front, and
 * showTab adds a fragment the first time its tab is shown. On every switch, the other fragments
 * are hidden and capped at STARTED, while the target is shown at RESUMED in a single synchronous
 * commit. Only after that commit are currentTab and the listener updated, and getCurrentFragment
 * finds the visible fragment by currentTab's tag.
 */
package com.dorbevo.sigma.home;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.chat.bean.ChatPageArgs;
import com.dorbevo.sigma.chat.page.ChatFragment;

import app.tab.Tab;
import kotlin.Pair;

import java.util.Map;

/**
 * 主页Tab切换器
 * 负责管理Fragment的显示/隐藏和生命周期状态
 */
public final class HomeTabSwitcher {
    
    public final FragmentManager fragmentManager;
    public final Map<Tab, BaseHomeFragment> fragmentsByTab;
    /**
     * Null until the first successful showTab, and showTab only changes it after its transaction
     * commits.
     */
    public Tab currentTab;
    public TabSelectListener listener;
    
    // 隐藏的Fragment与显示的Fragment的生命周期上限
    public static final Lifecycle.State STARTED_STATE = Lifecycle.State.STARTED;
    /**
     * Hidden fragments stay at STARTED, so only the visible fragment reaches onResume.
     */
    public static final Lifecycle.State RESUMED_STATE = Lifecycle.State.RESUMED;
    
    /**
     * Tab选择监听器
     */
    public interface TabSelectListener {
        void onTabSelected(Tab tab);
    }
    
    /**
     * 构造函数
     * @param fragmentManager FragmentManager
     */
    public HomeTabSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        Bundle homeArgs = new Bundle();
        HomeFragment homeFragment = new HomeFragment();
        homeArgs.putString("trail_type", "home");
        homeFragment.setArguments(homeArgs);
        // These instances are reused, because showTab adds them on first use under tag tab.name()
        // and later finds them by that tag.
        this.fragmentsByTab = kotlin.collections.MapsKt.mapOf(
                new Pair<>(Tab.Trail, homeFragment),
                new Pair<>(Tab.Profile, new ProfileFragment()),
                new Pair<>(Tab.Chat, new ChatFragment(new ChatPageArgs(
                        "chat",
                        0,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "chatbox_tab1",
                        null,
                        null,
                        null,
                        null
                )))
        );
    }

    /**
     * 隐藏所有Fragment
     * @param transaction FragmentTransaction
     */
    public final void hideAllFragments(FragmentTransaction transaction) {
        // Looks up every Tab constant by tag, so tabs never shown are skipped; the target itself
        // may be hidden here, which the caller's later show in the same transaction overrides.
        for (Tab tab : Tab.values()) {
            Fragment existing = fragmentManager.findFragmentByTag(tab.name());
            // Fragments that are detached or being removed are left out of the hide and lifecycle
            // cap.
            if (existing != null && existing.isAdded() && !existing.isDetached() && !existing.isRemoving()) {
                transaction.hide(existing)
                        .setMaxLifecycle(existing, STARTED_STATE);
            }
        }
    }
    
    /**
     * 显示指定Tab对应的Fragment
     * @param tab 要显示的Tab
     */
    public final void showTab(Tab tab) {
        Fragment fragment = fragmentManager.findFragmentByTag(tab.name());
        
        try {
            // Any failure is logged and swallowed, so currentTab and the listener stay unchanged.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            
            // 首次显示
            if (fragment == null) {
                fragment = fragmentsByTab.get(tab);
                hideAllFragments(transaction);
                // Avoids adding an instance that is already attached, which FragmentManager would
                // reject.
                if (!((BaseHomeFragment) fragment).isAdded()) {
                    transaction.add(R.id.fragmentContainer, fragment, tab.name());
                }
                transaction.show(fragment).setMaxLifecycle(fragment, RESUMED_STATE);
            } else {
                // Fragment已存在
                // 已是当前Tab时不再切换
                if (currentTab == tab) {
                    // Reselecting the active tab ends here, before any commit, state update or
                    // listener call.
                    getCurrentFragment();
                    return;
                }
                hideAllFragments(transaction);
                transaction.show(fragment).setMaxLifecycle(fragment, RESUMED_STATE);
            }
            
            // 提交事务
            transaction.commitNowAllowingStateLoss();
            
            // 最后更新状态
            currentTab = tab;
            
            // 通知监听器
            if (listener != null) {
                // Runs after currentTab is set, so the listener sees the new tab as current.
                listener.onTabSelected(tab);
            }
        } catch (Exception e) {
            // 记录异常
            Log.e("HomeTabSwitcher", "showTab failed for " + tab, e);
        }
    }
    
    /**
     * 获取当前显示的Fragment
     */
    public final BaseHomeFragment getCurrentFragment() {
        // With no tab shown yet, the lookup uses a null tag, and a missing or non-BaseHomeFragment
        // result gives null.
        String currentTabTag = currentTab != null ? currentTab.name() : null;
        Fragment fragment = fragmentManager.findFragmentByTag(currentTabTag);
        return fragment instanceof BaseHomeFragment ? (BaseHomeFragment) fragment : null;
    }
    
}
