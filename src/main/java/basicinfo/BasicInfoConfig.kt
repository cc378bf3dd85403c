package basicinfo

import android.content.Context
import com.lorvodex.utils.XYUtilsCenter

/** The app's basic facts set at start-up: the install channel, and the application context it is read from. */
object BasicInfoConfig {
    @JvmField
    var channel: String = ""

    @JvmStatic
    val context: Context
        get() = XYUtilsCenter.getApplication()
}
