package templateswitch

import java.util.concurrent.ConcurrentHashMap

/**
 * The cache switches of one template version (domain/name/version), shared by every renderer of
 * that version.
 */
object TemplateSwitches {

    class Switches {
        @Volatile var cacheNode: Boolean = false
        @Volatile var cacheExpression: Boolean = false
        @Volatile var cacheTree: Boolean = false
        @Volatile var shareTree: Boolean = false
    }

    private val switches = ConcurrentHashMap<String, Switches>()

    @JvmStatic
    fun get(domain: String, name: String, version: String): Switches =
        switches.getOrPut("$domain/$name/$version") { Switches() }
}
