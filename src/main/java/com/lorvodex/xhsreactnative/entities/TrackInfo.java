package com.lorvodex.xhsreactnative.entities;

/** Which bundle, page (or version) and bundle file a manifest was read for, for chunk tracking. */
public class TrackInfo {
    public final String bundleType;
    public final String pageId;
    public final String bundlePath;
    public final String bundleMd5;

    public TrackInfo(String bundleType, String pageId, String bundlePath, String bundleMd5) {
        this.bundleType = bundleType;
        this.pageId = pageId;
        this.bundlePath = bundlePath;
        this.bundleMd5 = bundleMd5;
    }
}
