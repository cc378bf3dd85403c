package com.lorvodex.library.videoedit.zeus.utils;

/**
 * Stand-in for the video engine's Zeus conversions (engine SDK, not served). The engine's time
 * scales and texture-format table are not known here: times pass on unchanged and no frame-buffer
 * format has a Zeus texture type (-1, unsupported). Zeus never runs on this host, so the filters
 * stop at their invalidFilter() check before any of these is used.
 */
public final class XavZeusUtils {
    private XavZeusUtils() {
    }

    public static double convertTime(long time) {
        return time;
    }

    public static double convertInterfaceTime(long time) {
        return time;
    }

    public static int convertTextureFormat(int frameBufferType) {
        return -1;
    }
}
