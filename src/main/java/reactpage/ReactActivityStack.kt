package reactpage

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The RN pages that are open, oldest first, held weakly so a finished page can be collected. */
object ReactActivityStack {
    @JvmField
    val activities = CopyOnWriteArrayList<WeakReference<Activity>>()

    /** Drops this page, and any page already collected. */
    @JvmStatic
    fun remove(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }
}
