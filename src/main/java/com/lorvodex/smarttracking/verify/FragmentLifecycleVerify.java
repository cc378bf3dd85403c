/*
 * Tracks which fragment page names are shown, in one static set guarded by class-level
 * synchronization. It reports a verification failure when more than one distinct fragment is shown
 * at once, or when too many are still shown after the activity stops. onFragmentShow and
 * onFragmentHide must be called with the same name for the set to stay accurate.
 */
package com.lorvodex.smarttracking.verify;

import androidx.annotation.Keep;

import java.util.HashSet;
import java.util.Set;

@Keep
class FragmentLifecycleVerify {
    private static final Set<String> FRAGMENT_SHOW_SET = new HashSet<>();
    private static PageViewCallback pageViewCallback;

    public static synchronized void onActivityStopped(boolean strict) {
        int size = FRAGMENT_SHOW_SET.size();
        // number of fragments that may still be shown once the activity has stopped
        int maxShown = strict ? 0 : 1;
        // With strict false, one leftover fragment is tolerated and two fail; with strict true,
        // any leftover fragment fails.
        if (size > maxShown) {
            verifyFail("页面实现不规范：Fragment的生命周期未跟随Activity【\nFragment:%s\n】", FRAGMENT_SHOW_SET);
        }
    }

    public static synchronized void onFragmentHide(String str) {
        FRAGMENT_SHOW_SET.remove(str);
    }

    public static synchronized void onFragmentShow(String str) {
        FRAGMENT_SHOW_SET.add(str);
        // Adding a name that is already present leaves the size unchanged, so showing the same
        // fragment twice does not fail, while two different names do.
        if (FRAGMENT_SHOW_SET.size() > 1) {
            verifyFail("页面实现不规范：多个Fragment处于show状态【\nFragment:%s\n】", FRAGMENT_SHOW_SET);
        }
    }

    private static void verifyFail(String format, Object... args) {
    }

    public static void init(PageViewCallback callback) {
    }
}
