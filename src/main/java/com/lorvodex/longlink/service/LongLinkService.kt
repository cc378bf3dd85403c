/*
 * A bound Android service that builds a single LongLinkServiceStub in onCreate. onBind returns
 * that same binder to every client that binds.
 */
package com.lorvodex.longlink.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.log.AppLog

class LongLinkService : Service() {

    private val logTag = "LongLinkService"

    lateinit var stub: LongLinkServiceStub

    override fun onCreate() {
        super.onCreate()
        AppLog.logInfo("LongLink/$logTag", "LongLinkService onCreate.")
        // onBind reads this lateinit field, so it has to be set here, before any bind is served.
        stub = LongLinkServiceStub(this)
    }

    override fun onBind(intent: Intent): IBinder {
        return stub
    }

}
