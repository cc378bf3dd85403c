package app.dispatch4

import app.runhealth.RunCollectionHealthContractSnapshot
import com.ixrara.slytherin.core.utils.LittleBus

/**
 * Shared one-argument lambda bodies, selected by [kind], that each capture [key].
 */
class PopupMatcher(val key: String, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Kinds 0 and 1 both test whether the task's key equals the captured key.
            0 -> (arg as PopupTask).key == key
            1 -> (arg as PopupTask).key == key
            2 -> {
                arg as String
                LittleBus.EventBus<Any>(key)
            }
            // Compares the part after the first ':' (or the whole string when there is none).
            3 -> (arg as String).substringAfter(':') == key
            else -> {
                // Yields null when the snapshot's noteId equals key; other snapshots pass through
                // unchanged.
                val snapshot = arg as RunCollectionHealthContractSnapshot?
                if (snapshot?.noteId == key) null else snapshot
            }
        }
    }
}
