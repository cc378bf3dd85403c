/*
 * Reports a failed save: it prints the stack trace and answers the callback with JSON {"result":
 * -1}.
 */
package app.horizon.system

import app.ui.share.SaveImageResultCallback
import com.google.gson.JsonObject

class ErrorResultHandler(private val callback: SaveImageResultCallback) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        val response = JsonObject()
        response.addProperty("result", -1)
        callback.invoke(response)
    }
}
