// Stands in for the security SDK's internals (not served; a plain stand-in): fields and no-op calls.
// ByteSource.decode is no decoder: it answers a new zeroed byte array of the source's length, and at least the 22 bytes
// that its one caller (AppInitializer) reads, since the encoded literal it is given is left out of the first commit.
package com.lorvodex.tiny.internal

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import tiny.TinyConfig
import java.util.concurrent.ConcurrentHashMap

object ActivityRegistry {
    @JvmField
    val handlers: MutableMap<String, DefaultActivityHandler> = ConcurrentHashMap()

    @JvmField
    val callbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}

class DefaultActivityHandler

object ByteSource {
    val instance: ByteSource
        get() = this

    fun decode(source: ByteArray, key: ByteArray): ByteArray = ByteArray(maxOf(source.size, 22))
}

object ClassLoaderUtil {
    @JvmStatic
    @Volatile
    var active: Boolean = false
}

object TinyBridge {
    @JvmStatic @Volatile var startedAt: Long = 0L
    @JvmStatic @Volatile var config: TinyConfig? = null

    @JvmStatic
    fun markStart(uptimeMillis: Long) {
        startedAt = uptimeMillis
    }

    @JvmStatic
    fun applyConfig(config: TinyConfig) {
        this.config = config
    }

    @JvmStatic
    fun invoke(id: Int, args: Array<Any?>) {}
}

// The SDK's minified internal tasks the app's dispatchers run (BackgroundTask's default case,
// DispatchTask 20, QueueFlushTask's default case): no-ops in this stand-in.
class k6_2 {
    companion object {
        @JvmStatic
        fun b() {}

        @JvmStatic
        fun c(param: k6_2) {}
    }
}

object v2_2 {
    @JvmStatic
    fun c() {}
}
