/*
 * Implements PushService for Xiaomi devices under the alias xiaomi. It offers itself only when the
 * brand or manufacturer is xiaomi or the ROM is MIUI. initPush registers with MiPushClient using
 * an app id and key read from manifest metadata, and does so only from the main process. The push
 * token is whatever reg id MiPushClient currently holds.
 */
package com.lorvodex.batman.xiaomi

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.annotation.Keep
import app.batman.BatmanLog
import app.device2.SystemInfo
import app.push2.PushService
import com.xiaomi.mipush.sdk.MiPushClient
import com.lorvodex.batman.bean.PushType
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.core.RomUtils

@Keep
@Service(alias = "xiaomi", cache = 2)
class MiPushService: PushService {

    override fun fetchPushServiceOrNull():PushService? {
        BatmanLog.logInfo("MiPushService fetchPushServiceOrNull")
        val osType = SystemInfo.getOsName()
        if(RomUtils.isBrandOrManufacturer("xiaomi")||RomUtils.isMiui)return  this
        return null
    }

    override fun initPush() {
        // Secondary processes skip registration, so a multi-process app registers only once.
        if (shouldInit(app.info2.MetaDataHelper.application) ) {

            BatmanLog.logInfo("initPush")
            initMIPush(app.info2.MetaDataHelper.application)
        }

    }

    override fun getPushToken(): String {
        // Returns an empty string when MiPushClient has no reg id yet, for example before
        // registration completes.
        return MiPushClient.getRegId(app.info2.MetaDataHelper.application)?:""
    }

    override fun unregisterToken() {
    }

    override fun getServiceType(): PushType {

        return PushType.XIAOMI
    }




    private fun initMIPush(context: Context) {
        BatmanLog.logInfo("initMIPush")
        // Both metadata values have their first six characters dropped before use. Each value must
        // be at least six characters long, or substring throws.
        var appId = app.info2.MetaDataHelper.getMetaDataString("com.batman.mi.push.api_id")
        appId = appId.substring(6)
        var appKey = app.info2.MetaDataHelper.getMetaDataString("com.batman.mi.push.api_key")
        appKey = appKey.substring(6)
        BatmanLog.logInfo("MiPushService appId : $appId, appKey : $appKey")
        MiPushClient.registerPush(context, appId, appKey)


    }

    // Only the main process (same pid and package name) should register for push.
    private fun shouldInit(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = context.packageName
        val myPid = Process.myPid()
        if (processInfos.isEmpty()) {
            return false
        }
        // Matches only the entry that has this process's pid and whose name equals the package
        // name, which is the default name of the main process.
        for (i in processInfos) {
            if (i.pid == myPid && mainProcessName == i.processName) {
                return true
            }
        }
        return false
    }

    override fun newControlStrategies(): Int{
        // Returns a fixed constant instead of querying the Xiaomi SDK.
        return -11232
    }

}
