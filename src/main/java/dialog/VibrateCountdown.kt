/*
 * Calls speakAndVibrate for "3", "2", "1" and "go" in order. After a 4-second delay it triggers a
 * direct start with the reason "startVibrate".
 */
package dialog

import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment
import kotlinx.coroutines.delay

internal class VibrateCountdown(private val fragment: ReadyRunDialogFragment) {
    suspend fun run() {
        fragment.speakAndVibrate("3")
        fragment.speakAndVibrate("2")
        fragment.speakAndVibrate("1")
        fragment.speakAndVibrate("go")
        delay(4000L)
        fragment.triggerDirectStart("startVibrate")
    }
}
