/*
 * Prefixes every tag with "XYThemeLog--"; debug writes through android.util.Log while info and
 * error go through ComparisonHelper, and no method reads its varargs.
 */
package theme2;

import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

public final class ThemeLog {
    static {
        new Object() {};
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d("XYThemeLog--".concat(tag), message);
    }

    public static void error(String tag, Throwable t, String message, Object... args) {
        if (args == null) {
            ComparisonHelper.error("XYThemeLog--".concat(tag), message, t);
        } else {
            ComparisonHelper.error("XYThemeLog--".concat(tag), message, t);
        }
    }

    public static void info(String tag, String message, Object... args) {
        ComparisonHelper.info("XYThemeLog--".concat(tag), message);
    }

}
