/*
 * Reads typed experiment and remote config values by key through the values lookup, whose second
 * argument picks the experiment store (true) or the config store (false). Plain getters ask the
 * lookup on every call, while *Once getters ask it once per store and key and then return the kept
 * answer. A missing value, or one of another type, yields the caller's default.
 */
package com.lorvodex.android.sellavel

/**
 * Experiment (getExp*) and remote config (getConfig*) values that templates read by key. The
 * *Once forms read a value that stays fixed for the session. Backed by the host's stores through
 * [values]; a key the host does not hold gives the caller's default.
 */
open class ConfigStore(private val values: (key: String, exp: Boolean) -> Any? = { _, _ -> null }) {

    // Kept answers of the *Once getters. The key carries its store, so getExpIntOnce("a", 1) and
    // getConfigIntOnce("a", 1) are kept apart as "exp:a" and "config:a".
    private val onceValues = java.util.concurrent.ConcurrentHashMap<String, Any>()

    // The safe cast turns a null or mistyped value into default: a String "5" read by getExpInt
    // yields the default, not 5.
    private inline fun <reified T> read(key: String, exp: Boolean, default: T): T =
        values(key, exp) as? T ?: default

    // The first call stores its result, default included, and later calls return that. If the key
    // was first read as another type, the cast fails and the default comes back: after
    // getExpIntOnce("k", 1), getExpStringOnce("k", "x") yields "x".
    private inline fun <reified T : Any> readOnce(key: String, exp: Boolean, default: T): T =
        onceValues.getOrPut((if (exp) "exp:" else "config:") + key) { read(key, exp, default) } as? T ?: default

    fun getExpInt(key: String, default: Int): Int = read(key, true, default)
    fun getExpIntOnce(key: String, default: Int): Int = readOnce(key, true, default)
    fun getExpLong(key: String, default: Long): Long = read(key, true, default)
    fun getExpLongOnce(key: String, default: Long): Long = readOnce(key, true, default)
    fun getExpString(key: String, default: String): String = read(key, true, default)
    fun getExpStringOnce(key: String, default: String): String = readOnce(key, true, default)
    fun getExpBool(key: String, default: Boolean): Boolean = read(key, true, default)
    fun getExpBoolOnce(key: String, default: Boolean): Boolean = readOnce(key, true, default)
    fun getExpDouble(key: String, default: Double): Double = read(key, true, default)
    fun getExpDoubleOnce(key: String, default: Double): Double = readOnce(key, true, default)

    fun getConfigInt(key: String, default: Int): Int = read(key, false, default)
    fun getConfigIntOnce(key: String, default: Int): Int = readOnce(key, false, default)
    fun getConfigLong(key: String, default: Long): Long = read(key, false, default)
    fun getConfigLongOnce(key: String, default: Long): Long = readOnce(key, false, default)
    fun getConfigString(key: String, default: String): String = read(key, false, default)
    fun getConfigStringOnce(key: String, default: String): String = readOnce(key, false, default)
    fun getConfigBool(key: String, default: Boolean): Boolean = read(key, false, default)
    fun getConfigBoolOnce(key: String, default: Boolean): Boolean = readOnce(key, false, default)
    fun getConfigDouble(key: String, default: Double): Double = read(key, false, default)
    fun getConfigDoubleOnce(key: String, default: Double): Double = readOnce(key, false, default)
    fun getConfigMap(key: String, default: Map<String, Any?>): Map<String, Any?>? = read(key, false, default)
    fun getConfigMapOnce(key: String, default: Map<String, Any?>): Map<String, Any?>? = readOnce(key, false, default)
}
