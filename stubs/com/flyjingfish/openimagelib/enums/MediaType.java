/*
 * Stand-in for OpenImage's media kind (io.github.FlyJingFish:OpenImageLib, not served): whether an item the
 * image viewer shows is a picture or a video.
 */
package com.flyjingfish.openimagelib.enums;

public enum MediaType {
    NONE,
    IMAGE,
    VIDEO
}
