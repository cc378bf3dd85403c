/*
 * Marks a background as color, image or empty; each subclass holds a shared INSTANCE and carries
 * no data, so the kind is told by its class alone.
 */
package com.lorvodex.android.sellavel.data;

/**
 * 背景类型
 */
public abstract  class Background {

    public static final class ColorBackground extends Background {
        public static final ColorBackground INSTANCE = new ColorBackground();
    }

    public static final class ImageBackground extends Background {
        public static final ImageBackground INSTANCE = new ImageBackground();
    }

    public static final class EmptyBackground extends Background {
        public static final EmptyBackground INSTANCE = new EmptyBackground();
    }
}
