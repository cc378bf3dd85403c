// Stands in for the APM SDK's device identity (not served): a random id made on first use and kept
// in the app's preferences, so every later call answers the same id.
package apmsupport

import android.content.Context
import java.util.UUID

object DeviceIdentity {
    private const val PREFS = "apm_device_identity"
    private const val KEY = "id"

    @JvmStatic
    @Synchronized
    fun getId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY, null)
        if (!stored.isNullOrEmpty()) return stored
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(KEY, id).apply()
        return id
    }
}
