/*
 * Stand-in for OpenImage's clip holder (io.github.FlyJingFish:OpenImageLib, not served; minified t): view is the view
 * whose clip bounds an exit animation set, cleared (clip bounds reset, view dropped) when the animation ends.
 */
package com.flyjingfish.openimagelib;

import android.view.View;

public final class ClipBoundsTarget {
    public View view;
}
