/*
 * Small helpers: a one-entry HashMap, writing two ints to a Parcel, logging a message with a
 * number inserted, and one step of a hash combination.
 */
package app.util;

import android.os.Parcel;

import app.log.AppLog;

import java.util.HashMap;

public final class CommonUtils {

    public static HashMap createSingletonMap(String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        return hashMap;
    }

    public static void writeParcelInts(Parcel parcel, int i, Integer num) {
        parcel.writeInt(i);
        // num is unboxed, so a null num throws NullPointerException after i has already been
        // written.
        parcel.writeInt(num.intValue());
    }

    public static void logMessage(String start, int num, String end, String tag) {
        StringBuilder sb = new StringBuilder(start);
        sb.append(num);
        sb.append(end);
        AppLog.logDebug(tag, sb.toString());
    }

    /**
     * Adds the boolean's hash (1231 for true, 1237 for false) to i and multiplies by p; for
     * example, true, 0 and 31 give 1231 × 31 = 38161.
     */
    public static int combineHash(boolean z, int i, int p) {
        return (i + Boolean.hashCode(z)) * p;
    }

}
