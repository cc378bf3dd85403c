package process

import com.lorvodex.utils.core.ProcessUtils

/**
 * The kind of process this code runs in: the app's main process, or one of its ":name" processes.
 */
class ProcessInfo(val processName: String) {

    enum class ProcessType { MainProcess, SubProcess }

    val processType: ProcessType = if (processName.contains(':')) ProcessType.SubProcess else ProcessType.MainProcess

    object Holder {
        /** This process, read once on first use. */
        @JvmStatic
        val instance: ProcessInfo by lazy { ProcessInfo(ProcessUtils.currentProcessName()) }
    }
}
