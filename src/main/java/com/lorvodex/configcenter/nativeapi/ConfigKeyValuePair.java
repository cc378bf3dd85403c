package com.lorvodex.configcenter.nativeapi;

import androidx.annotation.Keep;

/**
 * One config entry as ConfigNativeApiWrapper hands it to the native side: the key and its value
 * as JSON text.
 */
@Keep
public final class ConfigKeyValuePair {
    public final String key;
    public final String value;

    public ConfigKeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
