package canvasdsl

import android.content.Context
import com.lorvodex.utils.core.ScreenUtils

/** The expression value screen_w: screen width in px (screen_width gives dp), read on every call. */
class ScreenWProvider(private val context: Context) : Function0<Any?> {
    override fun invoke(): Any? = ScreenUtils.getScreenWidth(context)
}
