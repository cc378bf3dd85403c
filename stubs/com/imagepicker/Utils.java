// Stands in for react-native-image-picker's Utils (com.imagepicker), which no Maven registry serves.
package com.imagepicker;

import android.content.Context;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

/** The result maps handed to the picker's JS callback. */
public final class Utils {
    private Utils() {
    }

    /** {assets: [{uri}]} for the picked files. */
    public static ReadableMap getResponseMap(List<Uri> fileUris, Options options, Context context) {
        WritableArray assets = Arguments.createArray();
        for (Uri uri : fileUris) {
            WritableMap asset = Arguments.createMap();
            asset.putString("uri", uri.toString());
            assets.pushMap(asset);
        }
        WritableMap response = Arguments.createMap();
        response.putArray("assets", assets);
        return response;
    }

    /** {errorCode, errorMessage} for a failed pick. */
    public static ReadableMap getErrorMap(String errCode, String errMsg) {
        WritableMap map = Arguments.createMap();
        map.putString("errorCode", errCode);
        if (errMsg != null) {
            map.putString("errorMessage", errMsg);
        }
        return map;
    }
}
