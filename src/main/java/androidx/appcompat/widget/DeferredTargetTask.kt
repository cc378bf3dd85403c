package androidx.appcompat.widget

import android.view.View
import android.widget.Toast
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment
import com.lorvodex.android.apm_core.TrackerGlobals

/**
 * Runnable posted to a view, handler or executor; [kind] selects what it does to [target]. The
 * app's own lambda group that R8 placed in this package (no AppCompat class): only the kinds whose
 * callers show their effect are written.
 */
class DeferredTargetTask(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            16 -> {
                // 800 ms after the school state settles: the join button's impression, counted only
                // while the page is attached and the button shows.
                val fragment = target as MapRunGameFragment
                if (fragment.isAdded && fragment.viewBinding.btnJoinSchool.visibility == View.VISIBLE) {
                    TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                        pageName = "school_home_page"
                        eventName = "school_pk_school_map_join"
                        putString("school_pk_school_name", fragment.runGameId)
                        eventType = EventType.IMPRESSION
                    })
                }
            }
            17 -> {
                // The memory-stamp guide bubble has faded out: it leaves the layout.
                (target as RunningNotePublishFragment).viewBinding.llPopoverContainer.visibility = View.GONE
            }
            21 -> {
                // The long-press hint toast is taken down 3 s after it was shown.
                (target as Toast).cancel()
            }
            // Kind 8 (ClipActivity, posted on its crop hint view) comes from a caller that shows no effect to write.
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
