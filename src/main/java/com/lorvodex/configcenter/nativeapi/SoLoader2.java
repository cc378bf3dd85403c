package com.lorvodex.configcenter.nativeapi;

/**
 * Loader of the native library used by {@link ConfigNativeApiWrapper}.
 */
public interface SoLoader2 {
}
