/*
 * Stand-in for OpenImage's preview page item (io.github.FlyJingFish:OpenImageLib, not served; minified s0):
 * a the image or video shown on the page.
 */
package com.flyjingfish.openimagelib;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

public final class s0_2 {
    /** The image or video shown on this page. */
    public final OpenImageUrl a;

    public s0_2(OpenImageUrl a) {
        this.a = a;
    }
}
