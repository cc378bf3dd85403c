/*
 * Handles the screen-off broadcast by waiting 4 seconds on the main dispatcher and then triggering
 * a direct start on the fragment with the reason "screenLock". Any job already stored in
 * vibrateJob is cancelled before it is replaced, so repeated screen-off events restart the delay
 * instead of stacking starts.
 */
package dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.log.AppLog
import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ScreenOffReceiver(private val fragment: ReadyRunDialogFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_SCREEN_OFF) {
            AppLog.logDebug(fragment.logTag, "Screen locked, starting 4s countdown")
            fragment.vibrateJob?.cancel()
            fragment.vibrateJob = CoroutineScope(Dispatchers.Main).launch {
                delay(4000L)
                fragment.triggerDirectStart("screenLock")
            }
        }
    }
}
