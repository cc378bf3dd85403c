/*
 * Broadcast receiver that matches only Intent.ACTION_USER_PRESENT; a null intent or any other
 * action is skipped.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class UserPresentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_USER_PRESENT) {
        }
    }
}
