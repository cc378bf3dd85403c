// Stands in for the download library's resume task (not served): run at start-up in the main
// process to resume unfinished downloads; nothing in the tree shows the resume, so it logs its run.
package downloadtasks

import android.util.Log

class ResumeTask : Runnable {
    override fun run() {
        Log.i("ResumeTask", "resume unfinished downloads")
    }
}
