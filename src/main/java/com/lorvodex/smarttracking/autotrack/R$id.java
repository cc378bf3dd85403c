/*
 * Holds one integer view id constant used by the auto-tracker.
 */
package com.lorvodex.smarttracking.autotrack;

public final class R$id {
   public static final int auto_tracker_tag_view_action_split1 = 2131362011;
}
