package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel
import java.util.Locale

/** 系统语言提供者 */
internal object CacheStatsProvider : Function0<Locale> {
    /**
     * Read from the current SellaVel environment on every call; nothing is cached here.
     */
    override fun invoke(): Locale = SellaVel.getInstance().environment.systemLocale
}
