/*
 * Maps integer app-type codes to an icon and a display name for each connected data source, with
 * -1 as the unknown-source entry.
 */
package app.meta

import app.resources.LanguageManager
import com.dorbevo.sigma.connect.R

object AppMetaRegistry {
    /**
     * Each entry carries either a string resource or a fixed name; icon is always required.
     */
    data class AppMeta(
        val nameRes: Int? = null,
        val staticName: String? = null,
        val icon: Int
    ) {
        fun getDisplayName(): String {
            // Prefers the localized resource, then staticName, then the fixed unknown-source text,
            // so an entry with neither field still displays.
            return nameRes?.let { LanguageManager.getLocalizedString(it) } ?: staticName ?: "未知来源"
        }
    }

    /**
     * Codes 2 and 6 share the Garmin icon; get on a code that is not listed returns null, and the
     * fallback is the -1 entry.
     */
    @JvmField
    val APP_METAS = mapOf(
        0 to AppMeta(icon = R.drawable.sigma_icon, staticName = "Sigma"),
        1 to AppMeta(icon = R.drawable.ic_apple, nameRes = R.string.dataSync_appleHealth),
        2 to AppMeta(icon = R.drawable.ic_garmin, nameRes = R.string.dataSync_garmin),
        3 to AppMeta(icon = R.drawable.ic_coros, nameRes = R.string.dataSync_coros),
        4 to AppMeta(icon = R.drawable.ic_huawei, nameRes = R.string.dataSync_huaweiHealth),
        5 to AppMeta(icon = R.drawable.ic_xiaomi, nameRes = R.string.dataSync_xiaomiHealth),
        6 to AppMeta(icon = R.drawable.ic_garmin, nameRes = R.string.dataSync_garminInternational),
        7 to AppMeta(icon = R.drawable.ic_zepp, nameRes = R.string.dataSync_amazfit),
        8 to AppMeta(icon = R.drawable.ic_suunto, nameRes = R.string.dataSync_suunto),
        9 to AppMeta(icon = R.drawable.ic_oppo, nameRes = R.string.dataSync_oppoHealth),
        10 to AppMeta(icon = R.drawable.ic_vivo, nameRes = R.string.dataSync_vivoHealth),
        11 to AppMeta(icon = R.drawable.ic_honor, nameRes = R.string.dataSync_honorHealth),
        12 to AppMeta(icon = R.drawable.ic_samsung, nameRes = R.string.dataSync_samsung),
        -1 to AppMeta(icon = R.drawable.connect_icon_sport_data, staticName = "未知来源")
    )
}
