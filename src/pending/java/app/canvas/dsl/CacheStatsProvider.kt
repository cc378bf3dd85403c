package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel

/** 缓存统计提供者 */
internal object CacheStatsProvider : Function0<Long> {
    /**
     * Read from the current SellaVel environment on every call; nothing is cached here.
     */
    override fun invoke() = SellaVel.getInstance().environment.cacheStats
}
