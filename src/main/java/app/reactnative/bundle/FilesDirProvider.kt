/*
 * Returns the app's internal files directory path, or null without an app context.
 */
package app.reactnative.bundle

import com.lorvodex.utils.XYUtilsCenter

object FilesDirProvider : () -> String? {
    override fun invoke(): String? {
        val file = XYUtilsCenter.getAppContext()?.filesDir
        return file?.absolutePath
    }
}
