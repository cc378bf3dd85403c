package uplog

import androidx.core.content.pm.PackageInfoCompat
import app.account3.AccountManager
import app.payload.UploadConfig2
import basicinfo.BasicInfoConfig
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.DeviceUtils
import java.util.UUID

/**
 * The app's identity for log salvage: the package as app id, its version code, the device id, the
 * signed-in user, the install channel, and one session id for this process.
 */
class UpLogInfoImpl : UploadConfig2.DeviceInfo() {
    private val sessionId = UUID.randomUUID().toString()

    override fun getAppId(): String = XYUtilsCenter.getApplication().packageName

    override fun getAppVersionCode(): Int {
        val app = XYUtilsCenter.getApplication()
        // A package that can't be read (it always can for the app itself) gives version 0.
        return runCatching {
            PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0)).toInt()
        }.getOrDefault(0)
    }

    override fun getDeviceId(): String = DeviceUtils.getDeviceId()

    override fun getSessionId(): String = sessionId

    override fun getUserId(): String = AccountManager.getUserId2()

    override fun getChannel(): String = BasicInfoConfig.channel
}
