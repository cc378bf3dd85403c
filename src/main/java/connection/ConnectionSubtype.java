/*
 * Turns the subtype of an Android NetworkInfo into a cellular generation, and each generation
 * carries a fixed label string.
 */
package connection;

import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The generation of a cellular network, with the label JS receives for it.
 */
public enum ConnectionSubtype {
    CG_2G("2g"),
    CG_3G("3g"),
    CG_4G("4g"),
    CG_5G("5g"),
    UNKNOWN("unknown");

    public final String label;

    ConnectionSubtype(String label) {
        this.label = label;
    }

    /** The generation of a cellular network's subtype; UNKNOWN without network info. */
    public static ConnectionSubtype fromNetworkInfo(NetworkInfo networkInfo) {
        // Without network info the result is UNKNOWN instead of an exception.
        if (networkInfo == null) {
            return UNKNOWN;
        }
        // Any subtype that no case lists, such as TelephonyManager.NETWORK_TYPE_UNKNOWN, goes to
        // default and yields UNKNOWN.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return CG_2G;
            // eHRPD and HSPA+ (HSPAP) fall in this group, so they are reported as 3G, not 4G.
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return CG_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return CG_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return CG_5G;
            default:
                return UNKNOWN;
        }
    }
}
