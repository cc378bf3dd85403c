/*
 * Reads a device IMEI for a given SIM slot and caches it in shared preferences under one key per
 * slot. The public getters check the cache first and fall back to the private lookup only on a
 * miss. That lookup returns an empty string unless IMEI collection is enabled in the SDK config,
 * the device is below Android 10, and READ_PHONE_STATE is granted.
 */
package com.reyun.solar.engine.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.reyun.solar.engine.core.SolarEngine;
// Left: SolarEngine SDK source (not served) that no app file calls; its helpers (Objects, SolarEngineLogger, store.Util, StringBuilderFactory) are held nowhere.
import com.reyun.solar.engine.utils.store.Util;

import java.lang.reflect.Method;

import unnamed.StringBuilderFactory;

public class RegionOsUtil {
    /**
     * type is the slot index passed to getImei(int); the public getters use 0 and 1.
     */
    private static String getIE(Context context, int type) {
        if (Objects.isNull(context)) {
            SolarEngineLogger.debug("RegionOsUtil", "getIE context is null");
            return "";
        }
        // A missing config is treated the same as IMEI being disabled.
        if (SolarEngine.getInstance().getConfig() != null &&
                SolarEngine.getInstance().getConfig().isImeiEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 如果是安卓10及以上，直接返回空字符串
                SolarEngineLogger.debug("RegionOsUtil", "getIE Android version is Q or above, returning empty string");
                return "";
            }
            if (!Util.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                SolarEngineLogger.debug("RegionOsUtil", "getIE permission READ_PHONE_STATE is not granted");
                return "";
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Objects.isNotNull(tm)) {
                    // The method is looked up by reflection; on platforms without getImei(int),
                    // below API 26, getMethod throws and the catch leads to an empty string.
                    Method method = tm.getClass().getMethod("getImei", int.class);
                    if (Objects.isNotNull(method)) {
                        // The invoked method can return null; both callers turn null into an empty
                        // string.
                        return (String) method.invoke(tm, type);
                    }
                }
            } catch (Exception e) {
                SolarEngineLogger.error("RegionOsUtil", StringBuilderFactory.create("getIE error: ").append(e.getMessage()).toString());
            }
            return "";
        } else {
            SolarEngineLogger.debug("RegionOsUtil", "getIE IMEI is disabled");
        }
        return "";
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private RegionOsUtil() {
    }

    /**
     * 优先读取本地缓存的IMEI，没有则从系统获取并写入缓存
     */
    public static String getIE(Context context) {
        SolarEngineLogger.debug("RegionOsUtil", "getIE invoked");
        String imeiStr = SharedPreferenceManager.getInstance().getString("imei", null);
        SolarEngineLogger.debug("RegionOsUtil", "getIE from SharedPreference");
        // Any cached value is returned, including an empty string stored after a failed lookup, so
        // once a lookup has run, later calls never query the system again.
        if (imeiStr != null) {
            return imeiStr;
        }
        imeiStr = getIE(context, 0);
        SolarEngineLogger.debug("RegionOsUtil", "getIE from System");
        // Null is stored as an empty string, so the cache check above sees a non-null value on the
        // next call.
        SharedPreferenceManager.getInstance().putString("imei",
                imeiStr == null ? "" : imeiStr);
        return imeiStr == null ? "" : imeiStr;
    }

    public static String getIE2(Context context) {
        SolarEngineLogger.debug("RegionOsUtil", "getIE2 invoked");
        String imeiStr = SharedPreferenceManager.getInstance().getString("imei2", null);
        SolarEngineLogger.debug("RegionOsUtil", "getIE2 from SharedPreference");
        if (imeiStr != null) {
            return imeiStr;
        }
        // Same flow as getIE, but for slot 1 and cached under its own key.
        imeiStr = getIE(context, 1);
        SolarEngineLogger.debug("RegionOsUtil", "getIE2 from System");
        SharedPreferenceManager.getInstance().putString("imei2",
                imeiStr == null ? "" : imeiStr);
        return imeiStr == null ? "" : imeiStr;
    }
}
