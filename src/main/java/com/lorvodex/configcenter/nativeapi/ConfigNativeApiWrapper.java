/*
 * Java bridge that native code calls for configuration values. `init` loads the `xy_configcenter`
 * library once and then calls the native `initNative`, so the library must load before any native
 * call. Typed getters read `ConfigHolder.instance`, either as a one-time read or as a normal read,
 * falling back to the given default. Getters for arrays and maps flatten JSON values into strings
 * or `ConfigKeyValuePair` arrays. `getAll` returns an empty result, and records an error, until
 * the config center is initialised.
 */
package com.lorvodex.configcenter.nativeapi;

import app.log.AppLog;
import app.log.LogBusiness;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.lorvodex.v8runtime.utils.MiscUtils;


import app.config5.ConfigCenterImpl;
import app.diag.CrashState;
import app.config5.ConfigHolder;


import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.loader.NativeLibraryLoader;

/**
 * 针对Native提供配置中心SDK的Java API封装，仅内部使用
 */
@Keep
public class ConfigNativeApiWrapper {

    private static final String TAG = "nativec_config_java";

    private Gson gson;
    /**
     * Read and written only under the lock in `loadNative`. Once set, every later `loadNative`
     * call returns at once.
     */
    private volatile boolean isLibraryLoaded = false;
    private static final String LIB_NAME = "xy_configcenter";

    /**
     * The nested holder creates the singleton on the first `getInstance()` call through class
     * initialisation, without explicit locking.
     */
    public static final class InstanceHolder {
        public static final ConfigNativeApiWrapper instance = new ConfigNativeApiWrapper();
    }

    /**
     * The default loader. `setSoLoader` may replace it but rejects null.
     */
    private SoLoader2 soLoader = ClipboardImageHelper.INSTANCE;

    public ConfigNativeApiWrapper() {
        gson = new Gson();
    }

    public static ConfigNativeApiWrapper getInstance() {
        return ConfigNativeApiWrapper.InstanceHolder.instance;
    }

    public void setSoLoader(SoLoader2 soLoader) {
        if (soLoader == null) {
            throw new IllegalArgumentException("the param soLoader can not be null");
        }
        this.soLoader = soLoader;
    }

    public void init(final Context context) {
        // The library load must come first, or calling the native method fails to link.
        loadNative(context);
        initNative();
    }

    /**
     * 加载C++库
     */
    public void loadNative(Context context) {
        synchronized (this) {
            if (isLibraryLoaded) {
                return;
            }
            isLibraryLoaded = true;
            NativeLibraryLoader.tryLoadLibrary(LIB_NAME);
        }
    }

    private native void initNative();

    /**
     * @param defaultValue 默认fallback值
     * @param isGetOnce    是否只取一次
     */
    public boolean getBool(String key, boolean defaultValue, boolean isGetOnce) {
        // The flag picks a one-time read or a normal read. The primitive default is boxed on the
        // way in and unboxed by the cast on the way out.
        if (isGetOnce) {
            return (Boolean) ConfigHolder.instance.getValueJustOnceNotNullByType(defaultValue, key, Boolean.class);
        } else {
            return (Boolean) ConfigHolder.instance.getValueNotNullByType(defaultValue, key, Boolean.class);
        }
    }

    public float getFloat(String key, float defaultValue, boolean isGetOnce) {
        if (isGetOnce) {
            return (Float) ConfigHolder.instance.getValueJustOnceNotNullByType(defaultValue, key, Float.class);
        } else {
            return (Float) ConfigHolder.instance.getValueNotNullByType(defaultValue, key, Float.class);
        }
    }

    public int getInt(String key, int defaultValue, boolean isGetOnce) {
        if (isGetOnce) {
            return (Integer) ConfigHolder.instance.getValueJustOnceNotNullByType(defaultValue, key, Integer.class);
        } else {
            return (Integer) ConfigHolder.instance.getValueNotNullByType(defaultValue, key, Integer.class);
        }
    }

    public String getString(String key, String defaultValStr, boolean isGetOnce) {
        String value = "";
        if (isGetOnce) {
            value = (String) ConfigHolder.instance.getValueJustOnceNotNullByType(defaultValStr, key, String.class);
        } else {
            value = (String) ConfigHolder.instance.getValueNotNullByType(defaultValStr, key, String.class);
        }
        // A JSON-encoded string value arrives wrapped in quotes, and this removes one surrounding
        // pair.
        return transformStringValIfNeed(value);
    }

    public String[] getArray(String key, boolean isGetOnce) {
        JsonArray defaultValue = new JsonArray();
        JsonArray asset = null;
        if (isGetOnce) {
            asset = (JsonArray) ConfigHolder.instance.getValueJustOnceNotNullByType(defaultValue, key, JsonArray.class);
        } else {
            asset = (JsonArray) ConfigHolder.instance.getValueNotNullByType(defaultValue, key, JsonArray.class);
        }
        // The default is an empty `JsonArray`, so a missing key yields a zero-length array. Each
        // element's `toString()` is JSON text: the string "a" arrives quoted and is unquoted to a,
        // the number 3 stays "3", and objects keep their JSON form.
        String[] array = new String[asset.size()];
        for (int i = 0; i < array.length; i++) {
            String recordValue = asset.get(i).toString();
            recordValue = transformStringValIfNeed(recordValue);
            array[i] = recordValue;
        }
        return array;
    }

    public ConfigKeyValuePair[] getMap(String key, boolean isGetOnce) {
        JsonObject defaultValue = new JsonObject();
        JsonObject jsonObjectVal = null;
        if (isGetOnce) {
            jsonObjectVal = (JsonObject) ConfigHolder.instance.getValueJustOnceNotNullByType(defaultValue, key, JsonObject.class);
        } else {
            jsonObjectVal = (JsonObject) ConfigHolder.instance.getValueNotNullByType(defaultValue, key, JsonObject.class);
        }
        // Values keep their raw JSON text and are not unquoted here, so a string value "x" reaches
        // the caller with its quotes. A missing key gives an empty array.
        ConfigKeyValuePair[] array = new ConfigKeyValuePair[jsonObjectVal.size()];
        // Despite its name, this is just the next free slot in `array`.
        int templateId = 0;
        for (Map.Entry<String, JsonElement> entry : jsonObjectVal.entrySet()) {
            array[templateId] = new ConfigKeyValuePair(entry.getKey(), entry.getValue().toString());
            templateId++;
        }
        return array;
    }


    public ConfigKeyValuePair[] getAll() {
        Map<String, String> allResult = null;
        ConfigCenterImpl configCenter = ConfigHolder.instance;
        // Before the SDK is initialised, the error is logged and recorded in CrashState.errors,
        // and an empty array is returned instead of throwing.
        if (!configCenter.initialized) {
            AppLog.logError(LogBusiness.COMMON_LOG, "ConfigLog >>> ", "SDK is not initialized, isDebugMode = false");
            IllegalStateException error = new IllegalStateException("\"getAll\" method cannot be used before the Config SDK is initialized, please use ColdStartSp");
            MiscUtils.logConfigError("getAll", error);
            ((CopyOnWriteArrayList) CrashState.errors).add(error);
            allResult = new LinkedHashMap<>();
        } else {
            // Reads every entry of the production store.
            allResult = configCenter.getProductionStore().getAll();
        }
        return transformMapToKvArray(allResult);
    }

    private ConfigKeyValuePair[] transformMapToKvArray(final Map<String, String> nativeAllValeMap) {
        // Pairs follow the map's iteration order, and an empty map gives a zero-length array.
        ConfigKeyValuePair[] allConfigKeyValue = new ConfigKeyValuePair[nativeAllValeMap.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : nativeAllValeMap.entrySet()) {
            String itemValueStr = entry.getValue();
            allConfigKeyValue[index] = new ConfigKeyValuePair(entry.getKey(), itemValueStr);
            index++;
        }
        return allConfigKeyValue;
    }

    private String transformStringValIfNeed(String originValStr) {
        /*
         * 如果数据中Json Serializer序列化后包含转义字符，
         * 比如 "someStrValue"，gson序列化后，会变成 "\"someStrValue\""（其中第一个和最后一个都是双引号)
         * 要取出里面的值需要转化一下
         * 如果是普通String，第一个字符和最后一个字符就不是 双引号，那么跳过此步转换步骤
         */
        String result = originValStr;
        // Requiring a length of more than 1 keeps a lone quote character unchanged. For example, a
        // quoted "ab" (4 characters) becomes ab, and two quotes become the empty string.
        if (originValStr.length() > 1) {
            if (originValStr.startsWith("\"") && originValStr.endsWith("\"")) {
                result = originValStr.substring(1, originValStr.length() - 1);
                if (result == null) {
                    result = "";
                }
            }
        }
        return result;
    }
}
