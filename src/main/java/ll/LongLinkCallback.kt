package ll

import android.content.Context
import com.lorvodex.longlink.GlobalConfig
import com.tencent.mars.app.AppLogic

/** Tells Mars where the long link keeps its files and which app version and device it runs on. */
class LongLinkCallback(private val context: Context) : AppLogic.ICallBack {
    override fun getAppFilePath(): String = context.filesDir.absolutePath

    override fun getAccountInfo(): AppLogic.AccountInfo = AppLogic.AccountInfo()

    override fun getClientVersion(): Int {
        @Suppress("DEPRECATION")
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }
    }

    override fun getDeviceType(): AppLogic.DeviceInfo = AppLogic.DeviceInfo(GlobalConfig.deviceName, GlobalConfig.os)
}
