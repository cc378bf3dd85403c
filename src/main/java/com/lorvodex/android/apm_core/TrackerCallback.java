/*
 * Receives upload outcomes from LoggingTransport, one set of calls per decoded payload.
 */
package com.lorvodex.android.apm_core;

public interface TrackerCallback {

    void onResult(String str, String str2, Boolean bool);

    void onSuccess();

    void onFailure(String str, String str2);
}
