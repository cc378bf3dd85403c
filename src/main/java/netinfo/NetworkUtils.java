/*
 * Two network helpers. One is a timed DNS lookup that returns the addresses and the elapsed time
 * in a map. The other reduces the active connection to a short label such as WIFI, WAP, 2G, 3G or
 * 4G.
 */
package netinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.lorvodex.utils.core.NetworkTypeUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public final class NetworkUtils {
    /**
     * Returns a map with "remoteInet", the resolved addresses or null after an
     * UnknownHostException, and "useTime", the elapsed milliseconds as a string such as "35"; on
     * that failure useTime is the time until the lookup failed.
     */
    public static Map<String, Object> resolveHostWithTiming(String host) {
        HashMap<String, Object> hashMap = new HashMap<>();
        InetAddress[] inetAddressArr = null;
        String useTime = null;
        long currentTimeMillis = 0L;
        try {
            currentTimeMillis = System.currentTimeMillis();
            InetAddress[] allByName = InetAddress.getAllByName(host);

            if (allByName != null) {
                useTime = "" + (System.currentTimeMillis() - currentTimeMillis);
            }
            inetAddressArr = allByName;
        } catch (UnknownHostException e) {
            useTime = "" + (System.currentTimeMillis() - currentTimeMillis);
            e.printStackTrace();
            inetAddressArr = null;
        } finally {
            // Writing in finally fills both keys even on failure; any other exception still
            // propagates, and then no map is returned.
            hashMap.put("remoteInet", inetAddressArr);
            hashMap.put("useTime", useTime);
        }
        return hashMap;
    }

    @SuppressLint({"DefaultLocale"})
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "ConnectivityManager not found";
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "UNKNOWN";
        }
        String typeName = activeNetworkInfo.getTypeName();
        if (typeName.equalsIgnoreCase("WIFI")) {
            return "WIFI";
        }
        if (typeName.equalsIgnoreCase("MOBILE")) {
            // When a default proxy host is set, a mobile connection reports WAP before its
            // generation is checked.
            if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                return "WAP";
            }
            // The utility's code maps to a generation bucket: 0 gives UNKNOWN, while 13 and any
            // code not listed give 4G.
            switch (NetworkTypeUtils.getMobileNetworkType(context)) {
                case 0:
                    return "UNKNOWN";
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return "2G";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return "3G";
                case 13:
                    return "4G";
                default:
                    return "4G";
            }
        }
        return null;
    }
}
