/*
 * Sets up inflation whose results are handled on the main thread. It builds a BasicInflater, a
 * main-looper Handler that dispatches to InflateHandler, and shared tables of pending tasks and
 * pooled requests.
 */
package com.lorvodex.foundation.core.v2.inflater

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pools
import com.luck.picture.lib.utils.b_2
import inflate.InflateHandler
import inflate.InflateTask
import java.util.TreeMap

class LCBAsyncLayoutInflater(context: Context) {

    private val inflater: BasicInflater = BasicInflater(context)

    private val handlerCallback = InflateHandler(this)

    private val handler: Handler

    init {
        if (context is AppCompatActivity) {
            // Copying the activity's Factory2 lets AppCompat substitute its widgets in views built
            // here.
            this.inflater.factory2 = context.layoutInflater.factory2
        }
        this.handler = Handler(Looper.getMainLooper(), this.handlerCallback)
    }

    companion object {
        private var nextId: Long = 0
        val pending : TreeMap<Long,InflateTask> = TreeMap<Long, InflateTask>(b_2.g)
        /**
         * At most 50 released requests are kept for reuse, and access to the pool is synchronized.
         */
        private val requestPool: Pools.SynchronizedPool<InflateRequest> = Pools.SynchronizedPool(50)
    }

    class InflateRequest internal constructor() {

        var view: View? = null
        var resId: Int = 0
        var parent: ViewGroup? = null
        var callback: (View.(Int, ViewGroup?)->Unit)? = null
        var requestId: Long = -1

    }
}
