/*
 * Stand-in for OpenImage's data-update listener (io.github.FlyJingFish:OpenImageLib, not served), the one a custom
 * preview activity is given with setOpenImageActivityCls. Only the item members the app's listeners override stand
 * here; the stand-in's preview never pages in, selects or removes items, so it calls none of them.
 */
package com.flyjingfish.openimagelib.listener;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

public interface OnUpdateViewListener {
    default void onItemSelected(OpenImageUrl item) {
    }

    default void onItemRemoved(int index, OpenImageUrl item) {
    }
}
