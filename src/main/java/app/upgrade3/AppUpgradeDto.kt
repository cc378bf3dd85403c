/*
 * Holds the upgrade payload from the server and turns it into the app's upgrade model. Gson fills
 * the nested version record by its serialized names. toUpgradeInfo then copies the fields across,
 * renaming the file version to the version name and the file URL to the APK URL. The version ID
 * and upload time are parsed but not copied into the result.
 */
package app.upgrade3

import com.google.gson.annotations.SerializedName
import com.blankj.utilcode.util.AppUtils
import upgrade.model.AppUpgradeVo

data class AppUpgradeDto(
    @SerializedName("versionInfo")
    private val versionInfo: VersionInfo? = null
) {
    /**
     * Every field is nullable. Only remindType has a non-null default, "2", which applies when the
     * object is built without that argument.
     */
    data class VersionInfo(
        /**
         * 版本ID
         */
        @SerializedName("versionId")
        val versionId: String? = null,
        /**
         * 提醒类型
         */
        @SerializedName("remindType")
        val remindType: String? = "2",
        /**
         * 版本号
         */
        @SerializedName("fileVersion")
        val fileVersion: String? = null,
        /**
         * 整数版本号，为空时按当前版本号加一处理
         */
        @SerializedName("versionCode")
        val versionCode: Int? = null,
        /**
         * 标题
         */
        @SerializedName("title")
        val title: String? = null,
        /**
         * 内容
         */
        @SerializedName("content")
        val content: String? = null,
        /**
         * 频率
         */
        @SerializedName("frequency")
        val frequency: Int? = null,
        /**
         * 文件下载url
         */
        @SerializedName("fileUrl")
        val fileUrl: String? = null,
        /**
         * 是否强制更新
         */
        @SerializedName("forceStatus")
        val forceStatus: Int? = null,
        /**
         * 上传时间
         */
        @SerializedName("uploadTime")
        val uploadTime: Long? = null
    )

    /**
     * Returns null when there is no version record, so callers must treat null as meaning no
     * upgrade data.
     */
    fun toUpgradeInfo(): AppUpgradeVo? {
        /**
         * Because versionInfo is a private val, this early return lets the compiler smart-cast it
         * to non-null for the field reads below.
         */
        versionInfo ?: return null
        /**
         * A missing versionCode falls back to the installed version code + 1, e.g. 120 gives 121.
         */
        return AppUpgradeVo(
            versionName = versionInfo.fileVersion,
            versionCode = versionInfo.versionCode ?: (AppUtils.getAppVersionCode() + 1),
            title = versionInfo.title,
            remindType = versionInfo.remindType,
            content = versionInfo.content,
            frequency = versionInfo.frequency,
            apkUrl = versionInfo.fileUrl,
            forceStatus = versionInfo.forceStatus
        )
    }
}
