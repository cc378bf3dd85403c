/*
 * Turns a clip ResultState into a ShareCardMediaResponse on the IO dispatcher, then into a
 * NativeResult for the callback. Idle counts as cancelled and succeeds with cancelled=true. Error
 * returns code -1 with its message. Success checks the file and adds colors when asked. Any
 * exception inside falls back to the default response, which has code -1 and the message
 * photo_failed.
 */
package app.bridge5

import analytics.events.ResultState
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.imagecolor.ImageColorExtractor
import app.race.AlbumParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun deliverShareCard(callback: ResultListener2, state: ResultState, params: AlbumParams) {
    val resp = withContext(Dispatchers.IO) {
        val needColor = params.needTakeColor
        return@withContext try {
            when (state) {
                ResultState.IdleState -> ShareCardMediaResponse(
                    result = 0,
                    value = mapOf("cancelled" to true),
                    message = "",
                )

                is ResultState.Error -> ShareCardMediaResponse(
                    result = -1,
                    message = state.message
                )

                is ResultState.Success -> {
                    val file = File(state.path)
                    // require throws for a missing, unreadable or empty file, and the catch below
                    // turns that into the default failure response.
                    require(file.isFile && file.canRead() && file.length() > 0)
                    val dataMap = mutableMapOf(Pair("url", "file://${state.path}"))
                    if (needColor) {
                        val colors = ImageColorExtractor.extractColor(state.path)
                        dataMap["topColor"] = colors.first
                        dataMap["bottomColor"] = colors.second
                    }
                    ShareCardMediaResponse(
                        result = 0,
                        value = dataMap,
                        message = "",
                    )
                }
            }
        } catch (e: Exception) {
            ShareCardMediaResponse()
        }
    }
    // Only code 0 counts as success, so the Idle case reaches the callback as a success with
    // cancelled true.
    val result = if (resp.result == 0) {
        NativeResult.Factory.success(resp.value)
    } else {
        NativeResult.Factory.failure(resp.result, resp.message)
    }
    callback.onResult(result)
}
