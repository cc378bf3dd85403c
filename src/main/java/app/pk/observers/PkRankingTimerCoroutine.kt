package app.pk.observers

import com.dorbevo.sigma.run.pk.PKRankingFragment

/**
 * PK 排行榜计时器：每 10 秒检查一次 PAG 动画，未在播放时重新播放。
 */
suspend fun PkRankingTimerCoroutine(fragment: PKRankingFragment) {
    // This never returns normally; it suspends until the calling coroutine is cancelled.
    TimerTickEmitter().collect(PagPlayCollector(fragment))
}
