package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel
import java.util.Locale

/** 更新语言环境 */
internal object LocaleUpdateHandler : Function1<Locale, Any?> {
    /**
     * Forwards to the current SellaVel environment and returns whatever updateLocale returns.
     */
    override fun invoke(locale: Locale) = SellaVel.getInstance().environment.updateLocale(locale)
}
