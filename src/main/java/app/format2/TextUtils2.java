/*
 * Static string helpers that join two strings with a StringBuilder, log such a join as a warning
 * under a caller-given tag, and print a float as plain decimal text.
 */
package app.format2;

import app.log.AppLog;

public final class TextUtils2 {
    public static String concat(String string,String datr){
        StringBuilder stringBuilder=new StringBuilder(string);
        stringBuilder.append(datr);
        return stringBuilder.toString();
    }

    public static void logConcat(String str, String suffix, String TAG) {
        AppLog.logWarn(TAG, new StringBuilder(str).append(suffix).toString());
    }

    /**
     * The number as plain text without trailing zeros: 10.0 becomes "10", 2.50 becomes "2.5".
     */
    public static String formatNumber(float value) {
        // Float.toString comes first so BigDecimal sees the short decimal form of the float and
        // not its full binary expansion.
        return new java.math.BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }
}
