/*
 * Stand-in for OpenImage's page-selection listener (io.github.FlyJingFish:OpenImageLib, not served): told the item
 * and its position when the preview shows another page.
 */
package com.flyjingfish.openimagelib.listener;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

public interface OnSelectMediaListener {
    void onSelect(OpenImageUrl openImageUrl, int position);
}
