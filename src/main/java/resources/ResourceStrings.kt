package resources

import com.blankj.utilcode.util.Utils

/** Strings of the application's resources, read through its context. */
object ResourceStrings {
    @JvmStatic
    fun getString(id: Int): String = Utils.getApp().getString(id)
}
