/*
 * Holds feature switches as lazy values, so each is computed once on first access and then reused
 * for the life of the process. The two multi-language flags come from RemoteConfigStore with false
 * as the default. Because they are cached, a remote change after the first read is not seen. The
 * other holders return fixed values.
 */
package app.switches

import config.RemoteConfigStore

object SwitchFlags {

    private val multiLangHotSwitchOpt = lazy(MultiLangHotSwitchFlag)

    private val fixMultiLangSwitchCallback = lazy(MultiLangSwitchFixFlag)

    /**
     * Public, and always yields true.
     */
    val useI18nSelection = lazy(AlwaysTrueSupplier)

    private val emptyEntries = lazy(HttpClientDefault)

    private val alwaysEnabled = lazy(TrueSupplier)

    private object MultiLangHotSwitchFlag : () -> Boolean {
        override fun invoke(): Boolean {
            return RemoteConfigStore.instance.getValue(
                false,
                "multi_lang_hot_switch_opt",
                MultiLangHotSwitchType().type
            )
        }
    }

    private object MultiLangSwitchFixFlag : () -> Boolean {
        override fun invoke(): Boolean {
            return RemoteConfigStore.instance.getValue(
                false,
                "fix_multi_language_switch_callback",
                FixMultiLangFlagType().type
            )
        }
    }

    private object HttpClientDefault : () -> Set<String> {
        override fun invoke(): Set<String> {
            return emptySet()
        }
    }

    private object TrueSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return true
        }
    }

    private object AlwaysTrueSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return true
        }
    }
}
