// Stands in for the maker's application holder (not served): keeps the Application start-up hands it.
package appholder

import android.app.Application

object AppHolder {
    @JvmStatic
    @Volatile
    var application: Application? = null
}
