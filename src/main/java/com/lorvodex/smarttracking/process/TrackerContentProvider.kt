/*
 * Hands another process a TrackerStub binder through ContentProvider.call under the method name
 * "getTrackerStub". Insert, query, update, delete and getType do nothing and return null or 0.
 * onCreate does no work of its own except reporting this provider's creation to Sentry's
 * AppStartMetrics.
 */
package com.lorvodex.smarttracking.process

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import io.sentry.android.core.performance.AppStartMetrics
import tracker.TrackerStub

class TrackerContentProvider : ContentProvider() {

    /**
     * The stub is created once with the provider, so every "getTrackerStub" call hands out this
     * same binder instance.
     */
    @JvmField
    val trackerStub = TrackerStub()

    override fun onCreate(): Boolean {
        // The create and post-create hooks run back to back because nothing else happens during
        // this provider's creation.
        AppStartMetrics.onContentProviderCreate(this)
        AppStartMetrics.onContentProviderPostCreate(this)
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    /**
     * Only "getTrackerStub" produces a Bundle, which holds the stub under the key "tracker_stub";
     * any other or null method returns null, and arg and extras are ignored.
     */
    override fun call(method: String?, arg: String?, extras: Bundle?): Bundle? {
        var bundle: Bundle? = null
        when(method) {
            "getTrackerStub" -> {
                bundle = Bundle().apply {
                    putBinder("tracker_stub", trackerStub)
                }
            }
        }
        return  bundle
    }
}
