/*
 * Maps an alias string to its constant; null or any unmatched string, including one that differs
 * only in case, gives TYPE_UNKNOWN.
 */
package app.net

enum class NetworkType3(val alias: String) {
    TYPE_MOBILE("MOBILE"),
    TYPE_WIFI("WIFI"),
    TYPE_UNKNOWN("UNKNOWN");

    companion object {
        @JvmStatic
        fun fromAlias(s: String?): NetworkType3 {
            val networkType = when (s) {
                TYPE_MOBILE.alias -> TYPE_MOBILE
                TYPE_WIFI.alias -> TYPE_WIFI
                else -> TYPE_UNKNOWN
            }
            return networkType
        }
    }
}
