/*
 * Holds app-wide static flags and the Application reference, two BigDecimal number formatters for
 * display, and an attribution listener whose success and failure callbacks only write info logs
 * under the SolarEngineHelper tag.
 */
package com.dorbevo.sigma.run.notification;

import android.app.Application;

import app.log.AppLog;
import app.resources.LanguageManager;
import com.dorbevo.sigma.run.R;
import com.reyun.solar.engine.OnAttributionListener;
import kotlin.Pair;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public final class AttributionHelper implements OnAttributionListener {
    public static volatile Boolean attributionCached;
    public static boolean debugMode;
    public static boolean loggingEnabled;
    public static Application application = null;
    public static boolean isDebug = false;
    public static boolean isDebugApp = false;
    public static boolean isPowerSave = false;
    public static boolean sdkInitialized = false;
    public static boolean isInitialize = false;

    /**
     * Converts milliseconds to seconds with one decimal, truncating toward zero: 1999 gives 1.9
     * and -1550 gives -1.5.
     */
    public static String formatSeconds(long ms) {
        return String.valueOf(new BigDecimal(ms).divide(new BigDecimal(1000.0), 1, RoundingMode.DOWN));
    }

    /**
     * Returns the count divided by 1000, as text plus a unit; a quotient of 10000 or more is
     * divided again by 10000 and paired with the localized ten-thousand unit. For 12,345,678 the
     * quotient is 12345.678, shown as 1.2 with that unit, while 5,678 gives 5.6 with an empty
     * unit.
     */
    public static Pair<String, String> formatCount(Long count) {
        // A null count is treated as 0, which yields "0.0" and no unit.
        long safeCount = count != null ? count.longValue() : 0L;
        BigDecimal bigCount = new BigDecimal(safeCount).divide(new BigDecimal(1000), 10, RoundingMode.DOWN);
        BigDecimal tenThousand = new BigDecimal(10000L);
        String formatted;
        String unit;
        if (bigCount.compareTo(tenThousand) >= 0) {
            BigDecimal divided = bigCount.divide(tenThousand, 1, RoundingMode.DOWN);
            formatted = String.valueOf(divided);
            unit = LanguageManager.getLocalizedString(R.string.common_tenThousand);
            return new Pair<>(formatted, unit);
        } else {
            BigDecimal scaled = bigCount.setScale(1, RoundingMode.DOWN);
            formatted = String.valueOf(scaled);
            unit = "";
            return new Pair<>(formatted, unit);
        }
    }

    public static final Application getApplication() {
        return application;
    }

    @Override // com.reyun.solar.engine.OnAttributionListener
    public void onAttributionFail(int i) {
        AppLog.logInfo("SolarEngineHelper", "onAttributionFail: " + i);
    }

    @Override // com.reyun.solar.engine.OnAttributionListener
    public void onAttributionSuccess(JSONObject jSONObject) {
        AppLog.logInfo("SolarEngineHelper", "onAttributionSuccess: " + jSONObject);
    }
}
