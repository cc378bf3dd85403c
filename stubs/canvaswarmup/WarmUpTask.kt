// Stands in for the DSL canvas SDK's warm-up task (not served): a Runnable start-up runs on its own
// thread after the canvas is installed; with nothing in the tree to warm up, it logs its run.
package canvaswarmup

import android.util.Log

class WarmUpTask(val kind: Int) : Runnable {
    override fun run() {
        Log.i("WarmUpTask", "warm up (kind $kind)")
    }
}
