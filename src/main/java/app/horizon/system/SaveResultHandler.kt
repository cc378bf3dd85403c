/*
 * Reports a save outcome as JSON {"result": 0} when the file exists and -1 otherwise, after
 * queuing PublicSaveTask for the file on the IO dispatcher.
 */
package app.horizon.system

import android.app.Activity
import app.executor.config.DispatcherType
import app.queue.TaskDispatcher
import app.ui.share.SaveImageResultCallback
import com.google.gson.JsonObject
import java.io.File

class SaveResultHandler(
    private val activity: Activity, private val callback: SaveImageResultCallback
) : (File?) -> Unit {
    override fun invoke(file: File?) {
        var resultCode = -1
        if (file != null && file.exists()) {
            activity.application
            if (file.exists()) {
                // The task is only queued, and the callback is answered without waiting for it.
                TaskDispatcher.postToQueue(PublicSaveTask(file), DispatcherType.IO)
            }
            resultCode = 0
        }
        val response = JsonObject()
        response.addProperty("result", resultCode)
        callback.invoke(response)
    }
}
