/*
 * Stand-in for OpenImage's shared configuration (io.github.FlyJingFish:OpenImageLib, not served; minified u,
 * OpenImageConfig): c() the one instance, a the images whose load has finished (by image key), t the permission
 * interceptors by preview activity key (OpenImageActivity.l), e the page-selection listeners added to a preview (by
 * key, the key then set on OpenImageActivity.z.i), u the debug flag under which misuse is thrown.
 */
package com.flyjingfish.openimagelib;

import java.util.HashMap;
import java.util.Map;

import com.flyjingfish.openimagelib.listener.OnSelectMediaListener;

public final class u_2 {
    private static final u_2 INSTANCE = new u_2();

    /** Images whose load has finished, by image key. */
    public final Map<String, Boolean> a = new HashMap<>();
    /** Page-selection listeners added to a preview, by key. */
    public final Map<String, OnSelectMediaListener> e = new HashMap<>();
    /** Storage permission interceptors, by preview activity key. */
    public final Map<String, PermissionsInterceptor> t = new HashMap<>();
    /** Debug mode: a call made in the wrong lifecycle state is thrown instead of swallowed. */
    public boolean u;

    public static u_2 c() {
        return INSTANCE;
    }

    /** Asks for and checks the storage permission in the app's own way. */
    public interface PermissionsInterceptor {
        boolean hasPermission();

        void requestPermission();
    }
}
