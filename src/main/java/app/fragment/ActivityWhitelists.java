/*
 * Constant sets of fully qualified activity class names and deep link strings.
 */
package app.fragment;

import java.util.Collections;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public final class ActivityWhitelists {
    /**
     * The two React Native host activities, reused as the base of the allowed set below.
     */
    public static final Set<String> reactActivities = ArraysKt.toSet(new String[]{"com.lorvodex.xhsreactnative.ui.XhsReactTranslucentActivity", "com.lorvodex.xhsreactnative.ui.XhsReactActivity"});
    /**
     * The React activities plus seven app screens; it reads reactActivities, so that field must be
     * declared and initialized first.
     */
    public static final Set<String> allowedActivities = SetsKt.plus(ActivityWhitelists.reactActivities, (Iterable) ArraysKt.toSet(new String[]{"com.dorbevo.sigma.home.HomeActivity", "com.dorbevo.sigma.connect.activity.DataImportActivity", "com.dorbevo.sigma.connect.activity.ConnectAppActivity", "com.dorbevo.sigma.connect.activity.ConnectGaoChiAppActivity", "com.dorbevo.sigma.connect.activity.ConnectCommonHealthAppActivity", "com.dorbevo.sigma.connect.reactnative.ConnectCommonHealthAppActivity", "com.dorbevo.sigma.chat.dialog.ChatDialogActivity"}));
    /**
     * Immutable set holding only the marathon activity.
     */
    public static final Set<String> singleActivities = Collections.singleton("com.dorbevo.sigma.run.activity.MarathonActivity");
    /**
     * Three deep link strings.
     */
    public static final Set<String> deepLinks = ArraysKt.toSet(new String[]{"sigma://rn/snitch-rn/note-detail", "sigma://rn/snitch-rn/note-share-card", "sigma://rn/snitch-rn/sports-meet-home"});
}
