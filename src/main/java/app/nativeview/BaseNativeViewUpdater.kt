/*
 * Gives native view updaters one shared, lazily created main-looper Handler for posting work to
 * the main thread.
 */
package app.nativeview

import android.os.Handler
import android.os.Looper
import com.alibaba.android.bindingx.core.WeakRunnable
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper

abstract class BaseNativeViewUpdater : NativeViewUpdater {

    companion object {
        private val mainHandler by lazy {
            Handler(Looper.getMainLooper())
        }

        /**
         * The runnable always runs later through the queue, even when called on the main thread. A
         * failure to post is logged, not rethrown.
         */
        @JvmStatic
        fun postSafely(runnable: Runnable) {
            try {
                // The runnable is posted directly.
                mainHandler.post(runnable)
            } catch (exception: Throwable) {
                ComparisonHelper.log("BaseNativeViewUpdater", exception.toString())
            }
        }
    }
}
