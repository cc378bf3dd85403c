/*
 * Thin wrapper over a private SharedPreferences file named "robuster_sp" for long and string
 * values. Every write uses commit, so it returns only after the disk write, which is why the
 * ApplySharedPref lint is suppressed.
 */
package com.lorvodex.uploader.api.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import app.bootstrap2.AppResourceProvider

@SuppressLint("ApplySharedPref")
object KVImpl {
    const val KEY_TOKEN = "key_token"
    const val KEY_TOKEN_REQUEST = "key_req_timestamp"

    /**
     * Opened when the object is first touched, so AppResourceProvider must already have a context
     * at that point.
     */
    var instance: SharedPreferences =
        AppResourceProvider.currentContext().getSharedPreferences("robuster_sp", Context.MODE_PRIVATE)

    fun getLong(key: String, defValue: Long): Long {
        return instance.getLong(key, defValue)
    }

    fun getString(key: String, defValue: String?): String? {
        // The elvis keeps defValue when the stored string is null.
        return instance.getString(key, defValue) ?: defValue
    }

    fun putLong(key: String, value: Long) {
        instance.edit().putLong(key, value).commit()
    }

    fun putString(key: String, value: String?) {
        instance.edit().putString(key, value).commit()
    }

    fun removeString(key: String) {
        instance.edit().remove(key).commit()
    }
}
