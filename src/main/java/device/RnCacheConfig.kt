/*
 * Names the known RN types, maps two page types onto LANCER, and uses a remote switch plus the
 * type to decide which instances may be cached.
 */
package device

import app.config5.ConfigHolder
import com.google.gson.reflect.TypeToken

object RnCacheConfig {

    const val METRO = "metro"
    const val POI = "poi"
    const val LANCER = "lancer"
    const val LANCER_SLIM = "lancer-slim"
    const val BULMA = "bulma"
    const val MATRIX = "matrix"
    const val NO_JS = "no-js"
    const val WEBPACK = "webpack"
    const val HAMMER_APP = "hammer-app"
    const val WATCH_DOG = "watch-dog"
    const val UN_KNOW = "unknow"
    const val CNY = "cny2024main"
    private const val GOOD_DETAIL = "fantasy-goods-detail-rn"


    fun interceptRnType(rnType: String): String {
        // The goods-detail type and "shopping-cart" both become LANCER. Any other value, including
        // an unknown one, is returned unchanged.
        return if (rnType == GOOD_DETAIL || rnType == "shopping-cart") {
            LANCER
        } else {
            rnType
        }
    }

    fun canCacheInstance(rnType: String): Boolean {
        // The switch is read on every call with true as the default, and when it is off no type
        // can be cached. The type is matched as given, so "shopping-cart" that has not been passed
        // through interceptRnType gives false.
        val cacheEnable = ConfigHolder.instance.getValue(
            true,
            "android_rn_destroy_cache_enable",
            CacheEnableTypeToken().type
        )
        if (!cacheEnable) {
            return false
        }

        return when (rnType) {
            LANCER_SLIM -> {
                true
            }

            LANCER -> {
                true
            }

            BULMA -> {
                true
            }

            else -> {
                false
            }
        }
    }

    class CacheEnableTypeToken : TypeToken<Boolean>()

}
