package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel
import java.util.Locale

/** 语言环境格式化 */
internal object LocaleUpdateHandler : Function1<Locale, String> {
    /**
     * Forwards to the current SellaVel environment and returns the locale as it formats it.
     */
    override fun invoke(locale: Locale): String = SellaVel.getInstance().environment.formatLocale(locale)
}
