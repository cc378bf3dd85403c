package app.font

import android.content.Context
import android.content.SharedPreferences
import com.lorvodex.utils.XYUtilsCenter

/** The app's font settings (such as whether text follows the system font size), kept on the device. */
object FontPreferences {

    val prefs: SharedPreferences by lazy {
        XYUtilsCenter.getApplication().getSharedPreferences("font_settings", Context.MODE_PRIVATE)
    }
}
