package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel
import java.util.Locale

/** 应用语言提供者 */
internal object CacheSizeProvider : Function0<Locale> {
    /**
     * The app's locale from the current SellaVel environment on each call, unlike the system
     * locale from CacheStatsProvider.
     */
    override fun invoke(): Locale = SellaVel.getInstance().environment.locale
}
