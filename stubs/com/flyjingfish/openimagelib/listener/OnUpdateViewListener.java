/*
 * Stand-in for OpenImage's data-update listener (io.github.FlyJingFish:OpenImageLib, not served), the one a custom
 * preview activity is given with setOpenImageActivityCls. The stand-in's preview never pages in more items, so it
 * calls nothing on it.
 */
package com.flyjingfish.openimagelib.listener;

public interface OnUpdateViewListener {
}
