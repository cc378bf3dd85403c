package sharecard

import android.os.Handler
import android.os.Looper
import androidx.camera.core.PostedTripleTask
import app.horizon.result.ResultListener2

/**
 * The bridge's share-card media call: params carry "source" ("camera" or "album") and the album
 * options; the picker opens on the main thread and the picked image goes back to the callback.
 */
class ShareCardMediaHandler {
    fun handle(params: HashMap<String, Any?>, callback: ResultListener2) {
        Handler(Looper.getMainLooper()).post(PostedTripleTask(6, this, params, callback))
    }
}
