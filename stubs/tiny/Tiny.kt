// Stands in for the security SDK's entry (not served; a plain stand-in): the flags and values
// start-up sets on it, and its config, which only holds what it is built with.
package tiny

import android.content.Context
import network.SecurityConfigProvider
import network.SecurityListener
import java.util.concurrent.CountDownLatch

object Tiny {
    @JvmStatic @Volatile var initialized: Boolean = false
    @JvmStatic @Volatile var nativeLoaded: Boolean = false
    @JvmStatic @Volatile var ready: Boolean = false
    @JvmStatic @Volatile var enabled: Boolean = false
    @JvmStatic @Volatile var started: Boolean = false
    @JvmStatic @Volatile var context: Context? = null
    @JvmStatic @Volatile var config: TinyConfig? = null
    @JvmStatic @Volatile var listener: SecurityListener? = null

    @JvmField
    val initLatch = CountDownLatch(1)
}

class TinyConfig(
    val appId: String,
    val deviceFingerprint: String,
    val configProvider: SecurityConfigProvider,
    val isMainProcess: Boolean,
    val sampleRate: Float,
    val debug: Boolean,
    val listener: SecurityListener,
    val flagA: Boolean,
    val flagB: Boolean,
    val flagC: Boolean,
    val domain: String,
)
