package canvasdsl

import android.content.Context
import com.lorvodex.utils.core.ScreenUtils

/** The expression value screen_h: screen height in px (screen_height gives dp), read on every call. */
class ScreenHProvider(private val context: Context) : Function0<Any?> {
    override fun invoke(): Any? = ScreenUtils.getScreenHeight(context)
}
