// Stands in for the thread library's preferences holder (not served): the preferences start-up opens
// for it.
package threadprefs

import android.content.SharedPreferences

object ThreadLibPrefs {
    @JvmStatic
    @Volatile
    var preferences: SharedPreferences? = null
}
