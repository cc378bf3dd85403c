package skinmode

import android.content.Context
import android.content.res.Configuration

/** The app's light or dark theme, as the context's configuration gives it. */
object ThemeMode {
    @JvmStatic
    fun isNight(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
