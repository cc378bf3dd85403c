/*
 * Keeps the Context it is given and has no other state or behaviour.
 */
package com.lorvodex.redmap.basepoimap.sport.track.client;

import android.content.Context;

public final class PermissionPageUtils {
    public final Context context;

    public PermissionPageUtils(Context context) {
        this.context = context;
    }
}
