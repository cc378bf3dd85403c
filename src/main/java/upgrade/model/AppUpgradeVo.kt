/*
 * Upgrade details, in which versionCode is the only non-nullable field.
 */
package upgrade.model

data class AppUpgradeVo(
    val versionName: String?,
    val versionCode: Int,
    val title: String?,
    val remindType: String?,
    val content: String?,
    val frequency: Int?,
    val apkUrl: String?,
    val forceStatus: Int?
)
