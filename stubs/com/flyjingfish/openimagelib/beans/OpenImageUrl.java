/*
 * Stand-in for OpenImage's viewer item (io.github.FlyJingFish:OpenImageLib, not served): what an item the image
 * viewer shows gives it, its picture, video and cover addresses and its media kind.
 */
package com.flyjingfish.openimagelib.beans;

import com.flyjingfish.openimagelib.enums.MediaType;

public interface OpenImageUrl {
    String getImageUrl();

    String getVideoUrl();

    String getCoverImageUrl();

    MediaType getType();
}
