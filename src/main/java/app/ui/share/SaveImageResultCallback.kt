/*
 * Turns a finished save into a success result for the bridge callback; the JSON result itself is
 * only logged.
 */
package app.ui.share

import android.util.Log
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import com.google.gson.JsonObject

class SaveImageResultCallback(private val callback: ResultListener2) : (JsonObject) -> Unit {
    override fun invoke(result: JsonObject) {
        Log.d("aaa", "saveImage end : $result")
        callback.onResult(NativeResult.success(null))
    }
}
