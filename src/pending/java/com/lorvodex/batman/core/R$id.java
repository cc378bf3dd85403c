/*
 * Integer ids for four notification views, which code uses to find those views by name.
 */
package com.lorvodex.batman.core;

public final class R$id {
    public static final int mNextTextView = 2131363115;
    public static final int mNotiContentTextView = 2131363116;
    public static final int mNotiImageView = 2131363117;
    public static final int mNotiTitleTextView = 2131363118;
}
