/*
 * Receives the result of a district search for one region query and turns it into boundary lists.
 * Success goes to callback with the parsed boundaries, or null when nothing usable came back.
 * Failures go to errorCallback with a numeric code and a message. Parsing each boundary string is
 * left to the geocode service.
 */
package geocode;

import app.log.AppLog;

import app.evnorex.CacheCallback;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.lorvodex.gaode.search.GaodeGeocodeService;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.bridge6.JsCallbackHandler;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DistrictCallback implements DistrictSearch.OnDistrictSearchListener {
    public final Function1 callback;
    public final Function2 errorCallback;
    public final String query;
    public final GaodeGeocodeService geocodeService;

    /**
     * callback is invoked with one argument, the boundary list or null; errorCallback is invoked
     * with an Integer code and a message string.
     */
    public DistrictCallback(GaodeGeocodeService geocodeService, String str, CacheCallback callback, JsCallbackHandler jsCallbackHandler) {
        this.geocodeService = geocodeService;
        this.query = str;
        this.callback = callback;
        this.errorCallback = jsCallbackHandler;
    }

    @Override
    public final void onDistrictSearched(DistrictResult districtResult) {
        this.geocodeService.getClass();
        Function2 function2 = this.errorCallback;
        // A null result reports code -1 and returns before any other field is read.
        if (districtResult == null) {
            function2.invoke(Integer.valueOf(-1), "\u9ad8\u5fb7 DistrictResult \u4e3a null");
            return;
        }
        AMapException aMapException = districtResult.getAMapException();
        // A result without an exception is treated as code 1000, the only code that goes on to
        // parsing; any other code is logged with the query and passed through unchanged.
        int errorCode = aMapException != null ? aMapException.getErrorCode() : 1000;
        String str = this.query;
        if (errorCode != 1000) {
            AppLog.logError("GaodeGeocodeService", "\u9ad8\u5fb7\u884c\u653f\u533a\u67e5\u8be2\u5931\u8d25: code=" + str + ", err=" + errorCode);
            function2.invoke(Integer.valueOf(errorCode), "\u9ad8\u5fb7 DistrictSearch errorCode=" + errorCode);
            return;
        }
        ArrayList<DistrictItem> district = districtResult.getDistrict();
        Function1 function1 = this.callback;
        List list = null;
        // An empty or missing district list is not an error: it is logged and the caller gets
        // null.
        if (district == null || district.isEmpty()) {
            AppLog.logWarn("GaodeGeocodeService", "\u9ad8\u5fb7\u884c\u653f\u533a\u67e5\u8be2\u8fd4\u56de\u4e3a\u7a7a: code=" + str);
            function1.invoke(null);
            return;
        }
        try {
            // Only the first district's boundary strings are parsed, and strings the service
            // returns null for are dropped; if none are left, or the item has no boundaries, the
            // callback gets null rather than an empty list.
            String[] districtBoundary = CollectionsKt.first(district).districtBoundary();
            if (districtBoundary != null) {
                ArrayList arrayList = new ArrayList();
                for (String boundary : districtBoundary) {
                    List parseBoundary = this.geocodeService.parseBoundary(boundary);
                    if (parseBoundary != null) {
                        arrayList.add(parseBoundary);
                    }
                }
                if (!arrayList.isEmpty()) {
                    list = arrayList;
                }
            }
            function1.invoke(list);
        } catch (Exception e) {
            AppLog.logError("GaodeGeocodeService", "\u9ad8\u5fb7\u884c\u653f\u533a\u7ed3\u679c\u89e3\u6790\u5931\u8d25: " + e.getMessage());
            function2.invoke(-2, "\u89e3\u6790\u6570\u636e\u5931\u8d25: " + e.getMessage());
        }
    }
}
