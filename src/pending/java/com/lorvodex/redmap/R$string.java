/*
 * String resource ids, assigned at class initialization rather than declared as constants.
 */
package com.lorvodex.redmap;

public final class R$string {
    public static final int redmap_track_notification_content;
    public static final int redmap_track_notification_title;

    static {
        redmap_track_notification_content = 2131952530;
        redmap_track_notification_title = 2131952531;
    }
}
