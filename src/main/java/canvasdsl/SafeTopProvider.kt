package canvasdsl

import com.lorvodex.android.sellavel.SellaVel
import render.DisplayUtils

/** The expression value safe_top: the status bar height in dp, 0 when the system gives none. */
object SafeTopProvider : Function0<Any?> {
    override fun invoke(): Any? {
        val resources = SellaVel.getInstance().context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) DisplayUtils.pxToDp(resources.getDimensionPixelSize(id)) else 0
    }
}
