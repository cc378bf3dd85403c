/*
 * Stand-in for OpenImage's source-view getter (io.github.FlyJingFish:OpenImageLib, not served): answers the image
 * view in the clicked list that shows an item, the view the preview opens from and closes back to.
 */
package com.flyjingfish.openimagelib.listener;

import android.widget.ImageView;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

public interface SourceImageViewGet {
    ImageView getImageView(OpenImageUrl data, int position);
}
