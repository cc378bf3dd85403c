/*
 * Gets the device location and keeps the last fix in a key-value store named "location_cache":
 * latitude and longitude as strings, plus an expiry time five minutes ahead. requestLocation asks
 * the location service, and on failure falls back to the stored fix while it has not expired.
 * fetchLocation is a suspend-style entry point: with fine or coarse location permission it
 * suspends until requestLocation answers, and without permission it returns readCachedLocation
 * directly. saveLocation writes a fix obtained elsewhere, with the same expiry.
 */
package app.evnorex;

import android.Manifest;
import android.app.Application;
import android.content.Context;


import app.location.service.LocationService;
import app.location.service.LocationServiceProxy;
import app.location2.DeviceStatusResponse;
import app.location2.LocationInfo;
import app.location4.Location2;
import app.location4.LocationPoint;
import app.log.AppLog;
import app.permission2.PermissionUtils;
import app.storage.KeyValueStore;

import com.lorvodex.utils.XYUtilsCenter;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

public final class LocationCache {
    public static final int cacheVersion = 0;

    static {
        // The store is initialised once when the class loads, before any cache() call opens
        // location_cache.
        KeyValueStore.init(XYUtilsCenter.getApplication().getBaseContext(), true);
    }

    public static KeyValueStore cache() {
        return KeyValueStore.create("location_cache");
    }

    public static void requestLocation(Function1<Location2, Unit> callback) {
        AppLog.logInfo(
                "Sig-Util-Location",
                "getLocation start"
        );
        LocationServiceProxy impl = LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication());
        LocationService.LocationServiceDefaults.startLocationDefaults(impl, 0, new LocationService.LocationCallback() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                AppLog.logInfo(
                        "Sig-Util-Location",
                        "checkSigTips success: " + locationInfo.getLatitude() + ", " + locationInfo.getLongtitude()
                );
                // LocationPoint takes longitude first and latitude second, the reverse of the
                // logging order.
                Location2 location2 = new Location2(new LocationPoint(locationInfo.getLongtitude(), locationInfo.getLatitude()));
                cache().putString2("latitude", String.valueOf(locationInfo.getLatitude()));
                cache().putString2("longitude", String.valueOf(locationInfo.getLongtitude()));
                // 300000 ms is five minutes; once the clock passes this value the stored fix
                // counts as stale.
                cache().putLong2("timeout", System.currentTimeMillis() + 300000L);

                callback.invoke(location2);
            }

            @Override
            public void onFailure(DeviceStatusResponse deviceStatusResponse) {
                AppLog.logInfo("Sig-Util-Location", "checkSigTips error: " + deviceStatusResponse.getReason());

                // Errors while reading or parsing the stored fix, such as a non-numeric string,
                // are caught and reported to the callback as null.
                try {

                    // A missing expiry reads as 0, which always counts as expired, so a device
                    // with no stored fix reports null.
                    long timeDuration = cache().getLong("timeout", 0L);
                    if (System.currentTimeMillis() > timeDuration) {
                        AppLog.logInfo("Sig-Util-Location", "checkSigTips timeout");
                        callback.invoke(null);
                        return;
                    }

                    String lat = cache().getString("latitude", null);
                    String lon = cache().getString("longitude", null);

                    Double latitude = lat != null ? Double.parseDouble(lat) : null;
                    Double longitude = lon != null ? Double.parseDouble(lon) : null;

                    if (latitude == null || longitude == null) {
                        callback.invoke(null);
                    }

                    Location2 location2 = new Location2(new LocationPoint(longitude, latitude));
                    callback.invoke(location2);

                } catch (Exception ex) {
                    callback.invoke(null);
                }
            }
        });
    }

    public static Location2 readCachedLocation() {
        // Applies the same expiry rule as the failure path. A fix saved at time t is returned
        // until t+300000; after that, or when no timeout is stored, the result is null.
        long time = cache().getLong("timeout", 0L);
        long now = System.currentTimeMillis();
        if (now > time) {
            AppLog.logInfo("Sig-Util-Location", "checkSigTips timeout");
            return null;
        }
        String lat = cache().getString("latitude", null);
        String lon = cache().getString("longitude", null);
        if (lat != null && lon != null) {
            Double latitude = Double.parseDouble(lat);
            Double longitude = Double.parseDouble(lon);
            return new Location2(new LocationPoint(longitude, latitude));
        }
        return null;
    }

    public static Object fetchLocation(Continuation<? super Location2> continuation) {
        Application app = XYUtilsCenter.getApplication();
        boolean hasPermission = false;
        if (app != null) {
            hasPermission = PermissionUtils.INSTANCE.isPermissionGranted(app, Manifest.permission.ACCESS_FINE_LOCATION)
                    || PermissionUtils.INSTANCE.isPermissionGranted(app, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (hasPermission) {
            AppLog.logInfo("Sig-Util-Location", "getLocationWithFallback 有定位权限，获取最新位置");
            // Wraps the caller's continuation so the asynchronous location callback can resume it
            // later. initCancellability must run before getResult.
            CancellableContinuationImpl<Location2> cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
            cancellable.initCancellability();
            requestLocation(new Function1() {
                @Override
                public Object invoke(Object result) {
                    Location2 loc = (Location2)result;
                    // A null from requestLocation resumes the waiting caller with null.
                    cancellable.resumeWith(loc);
                    return Unit.INSTANCE;
                }
            });
            // getResult returns COROUTINE_SUSPENDED if the callback has not fired yet, or the
            // location if it already resumed. The calling state machine handles either case.
            Object result = cancellable.getResult();
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } else {
            // Without permission no request is made, and only an unexpired stored fix is returned.
            Location2 cached = readCachedLocation();
            AppLog.logInfo("Sig-Util-Location", "getLocationWithFallback 无定位权限，缓存" + (cached != null ? "命中" : "miss"));
            return cached;
        }
    }

    public static void saveLocation(Double latitude, Double longitude) {
        // If either value is missing, the existing stored fix and its expiry stay untouched.
        if (latitude == null || longitude == null) {
            AppLog.logInfo("Sig-Util-Location", "updateLocation null");
            return;
        }
        cache().putString2("latitude", latitude.toString());
        cache().putString2("longitude", longitude.toString());
        // Refreshing the expiry lets readCachedLocation and the failure fallback accept this fix
        // for five minutes.
        cache().putLong2("timeout", System.currentTimeMillis() + 300000L);
    }
}
