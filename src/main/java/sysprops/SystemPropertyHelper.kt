package sysprops

import netinfo.SystemPropertiesAccess

/**
 * Reads system properties through android.os.SystemProperties.get(key, default).
 */
object SystemPropertyHelper {
    /** The property's value, or [default] when it is unset or can't be read. */
    @JvmStatic
    fun getSystemProperty(key: String, default: String?): String? = try {
        (SystemPropertiesAccess.getPropertyMethod?.invoke(null, key, default) as String?) ?: default
    } catch (e: Throwable) {
        default
    }
}
