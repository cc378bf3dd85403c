/*
 * Holds lazily created root-check instances and the shared ConfigHolder instance. The chosen root
 * check is computed once, on first access, by scanning a fixed list in order.
 */
package app.cache.config

import app.config12.ConfigHolder
import rootcheck.AlwaysPassCheck
import rootcheck.ConstantTrueCheck
import rootcheck.PsUserCheck
import rootcheck.PsUserCheckFallback
import rootcheck.api.RootCheck

/**
 * 各检测实现的延迟实例；[rootCheckCacheLazy] 取 [cacheListLazy] 中第一个判定成立的检测，
 * 一个都没有时抛出 NoSuchElementException。
 */
object CacheSuppliers {
    private val constantTrueLazy = lazy { ConstantTrueCheck() }
    private val psUserLazy = lazy { PsUserCheck() }
    private val psUserFallbackLazy = lazy { PsUserCheckFallback() }
    private val alwaysPassLazy = lazy { AlwaysPassCheck() }

    internal val cacheStoreLazy = lazy { ConfigHolder.instance }
    /**
     * This list builds fresh instances and does not reuse the lazies above, so only the order here
     * decides which check is chosen.
     */
    internal val cacheListLazy = lazy {
        listOf<RootCheck>(
            ConstantTrueCheck(),
            PsUserCheck(),
            PsUserCheckFallback(),
            AlwaysPassCheck()
        )
    }
    /**
     * Evaluated once: isRooted runs on each entry in list order until one returns true, and later
     * reads return that cached result.
     */
    internal val rootCheckCacheLazy = lazy { cacheListLazy.value.first { it.isRooted() } }

    private val rulePattern = """([\S]+\d+)|([\s\S]+[-|_|#]\d+)|([\S]+[-]\d+[-][\S]+)|(RefQueueWorker@org.apache.http.impl.conn.tsccm.ConnPoolByRoute@[\S]+)""".toPattern()
}
