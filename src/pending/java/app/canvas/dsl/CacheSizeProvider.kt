package app.canvas.dsl

import com.lorvodex.android.sellavel.SellaVel

/** 缓存大小提供者 */
internal object CacheSizeProvider : Function0<Int> {
    /**
     * Int size from the current SellaVel environment on each call, unlike the Long from
     * CacheStatsProvider.
     */
    override fun invoke() = SellaVel.getInstance().environment.cacheSize
}
