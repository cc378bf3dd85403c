/*
 * Returns the current screen height, converted from pixels to dp, each time it is invoked.
 */
package app.canvas.dsl

import android.content.Context
import com.lorvodex.utils.core.ScreenUtils
import render.DisplayUtils

class ContextQuerySupplier(private val context: Context) : Function0<Any?> {
    override fun invoke(): Any? {
        return DisplayUtils.pxToDp(ScreenUtils.getScreenHeight(this.context))
    }
}
