/*
 * Returns the current screen width, converted from pixels to dp, each time it is invoked.
 */
package app.canvas.dsl

import android.content.Context
import com.lorvodex.utils.core.ScreenUtils
import render.DisplayUtils

class ContextFetchSupplier(private val context: Context) : Function0<Any?> {
    override fun invoke(): Any? {
        return DisplayUtils.pxToDp(ScreenUtils.getScreenWidth(this.context))
    }
}
