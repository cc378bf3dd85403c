package app.oem.brands

import app.settings.oem.OemSettingsVendor

/**
 * The names each vendor's devices carry in Build.MANUFACTURER or Build.BRAND (lowercase), for
 * devices whose name only contains them; the same names and priority as the exact brand check,
 * so honor comes before huawei.
 */
object BrandKeywords {
    val keywords: List<Pair<List<String>, OemSettingsVendor>> = listOf(
        listOf("honor") to OemSettingsVendor.HONOR,
        listOf("huawei") to OemSettingsVendor.HUAWEI,
        listOf("xiaomi", "redmi", "meitu") to OemSettingsVendor.XIAOMI,
        listOf("oppo", "oneplus", "realme") to OemSettingsVendor.OPPO,
        listOf("vivo") to OemSettingsVendor.VIVO,
        listOf("meizu") to OemSettingsVendor.MEIZU,
        listOf("samsung") to OemSettingsVendor.SAMSUNG
    )
}
