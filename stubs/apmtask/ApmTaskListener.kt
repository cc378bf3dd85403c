// Stands in for the APM SDK's task listener (not served): a thread-library task monitor;
// install() marks it installed and logs it.
package apmtask

import android.util.Log
import taskmonitor.TaskMonitor

class ApmTaskListener : TaskMonitor {
    companion object {
        @JvmStatic
        @Volatile
        var installed: Boolean = false

        @JvmStatic
        fun install() {
            installed = true
            Log.i("ApmTaskListener", "installed")
        }
    }
}
