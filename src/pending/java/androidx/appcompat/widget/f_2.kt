package androidx.appcompat.widget

import com.lorvodex.android.apm_core.TrackerGlobals

/**
 * Runnable posted to a view, handler or executor; [kind] selects what it does to [target]. The
 * app's own lambda group that R8 placed in this package (no AppCompat class): only the kinds whose
 * callers show their effect are written.
 */
class f_2(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            29 -> {
                // BaseTracker's first upload after init, once the minimum upload interval has
                // passed (an interrupt only cuts the wait short).
                try {
                    Thread.sleep(TrackerGlobals.minUploadIntervalMs)
                } catch (e: InterruptedException) {
                }
                (target as Runnable).run()
            }
        }
    }
}
