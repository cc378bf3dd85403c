/*
 * Plays one vibration on the device vibrator, chosen by SDK level: on Q and later a predefined
 * click effect, on O through P a 300 ms one-shot at default amplitude, and before O the legacy 300
 * ms vibrate call. Params and receiver are not read, and the result is always an empty success.
 */
package app.bridge9

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.horizon.result.NativeResult
import com.lorvodex.utils.XYUtilsCenter
import java.util.HashMap

internal class VibrateFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val context = XYUtilsCenter.getApplication()
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                vibrator.vibrate(VibrationEffect.createOneShot(300, -1))
            }
            else -> {
                vibrator.vibrate(300)
            }
        }
        return NativeResult.success(null)
    }
}
