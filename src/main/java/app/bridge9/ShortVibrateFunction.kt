/*
 * Plays a short haptic on the device vibrator, chosen by the numeric id param. Id 1521 plays a
 * fixed waveform of pulses once; any other id plays a single short buzz. Each branch uses the
 * newest vibration API the running SDK level supports, and the result is always an empty success.
 */
package app.bridge9

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.horizon.result.NativeResult
import com.lorvodex.utils.XYUtilsCenter
import java.util.HashMap

internal class ShortVibrateFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val id = params["id"] as? Number
        // The safe cast sends a missing or non-numeric id to the else branch; a Double such as
        // 1521.7 also matches, since toInt truncates.
        if (id?.toInt() == 1521) {
            val context = XYUtilsCenter.getApplication()
            // Timings in ms: 0 delay, then 30 on, 30 off, 30 on, 30 off, 30 on, giving three
            // pulses; repeat index -1 plays it once.
            val pattern = longArrayOf(0, 30, 30, 30, 30, 30)
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
            } else {
                vibrator.vibrate(pattern, -1)
            }
        } else {
            val context = XYUtilsCenter.getApplication()
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    // Q and later use the predefined click effect, so no duration applies.
                    vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // On O through P, a 50 ms one-shot where -1 selects the default amplitude.
                    vibrator.vibrate(VibrationEffect.createOneShot(50, -1))
                }
                else -> {
                    vibrator.vibrate(50)
                }
            }
        }
        return NativeResult.success(null)
    }
}
