/*
 * Lists the three navigation map apps a route can be opened in, each pairing a string resource for
 * its display name with a drawable for its icon.
 */
package app.jalvenor;

import com.dorbevo.sigma.run.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MapApp {
    GAODE(R.string.route_map_app_gaode, R.drawable.ic_nav_amap),
    BAIDU(R.string.route_map_app_baidu, R.drawable.ic_nav_baidu),
    TENCENT(R.string.route_map_app_tencent, R.drawable.ic_nav_tencent);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int iconRes;
    private final int nameRes;

    /**
     * Arguments come name first, then icon, which is the reverse of the field order, so constants
     * must pass them in this order.
     */
    private MapApp(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public static EnumEntries<MapApp> getEntries() {
        return $ENTRIES;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getNameRes() {
        return nameRes;
    }
}
