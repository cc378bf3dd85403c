/*
 * Reports the device ringer mode under the key "ringerMode".
 */
package app.bridge9

import app.horizon.result.NativeResult
import audio.AudioManagerHolder
import java.util.Collections

class GetRingerModeFunction(receiver: XhsBasicHorizonBridge) : (HashMap<String, Any>) -> NativeResult {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        return NativeResult.success(
            Collections.singletonMap(
                "ringerMode",
                getRingerMode()
            )
        )
    }

    private fun getRingerMode(): Int {
        var i = -1
        try {
            // Any exception while reading the mode is swallowed, so -1 means the mode could not be
            // read.
            i = AudioManagerHolder.audioManager.getRingerMode()
        } catch (unused: Exception) {
            // Ignore
        }
        return i
    }
}
