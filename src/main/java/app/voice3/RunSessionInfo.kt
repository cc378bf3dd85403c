package app.voice3

import java.util.concurrent.atomic.AtomicInteger

/**
 * Run session information
 */
class RunSessionInfo {
    var position: Int = 0           // Position
    var active: Boolean = false     // Whether active
    var name: String = ""           // Session name
    var tag: String = ""            // Session tag

    companion object {
        /**
         * Lives in the companion, so one count is shared by all instances and concurrent
         * increments are not lost.
         */
        val counter = AtomicInteger(0)
    }

    /**
     * Free run mode check utility
     */
    object FreeRunModeChecker {
        fun isFreeRunMode(tag: String?): Boolean {
            // Exact, case-sensitive match against three tags; null or any other tag gives false.
            return tag == "free_run_state" || tag == "free_run_poi" || tag == "free_run_knowledge"
        }
    }
}
