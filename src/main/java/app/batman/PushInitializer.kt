/*
 * Sets up every push channel at start-up and then logs device details. It first keeps or finds the
 * vendor service, taking the first pushList entry whose ServiceLoader lookup by alias returns a
 * non-null fetchPushServiceOrNull. It then does the same for the three fixed aliases stored in
 * fcmService, jpushService and getuiService. A lookup runs only while its PushManager field is
 * null, but initPush and serviceFactory.logout run on every invoke, so PushManager.serviceFactory
 * must already be assigned. Afterwards it registers the power and user-present receivers on the
 * application and logs an OS label with the build manufacturer and brand.
 */
package app.batman

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.lorvodex.batman.bean.PushType
import com.lorvodex.batman.bean.pushList
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.core.RomUtils
import app.info2.MetaDataHelper
import sysprops.SystemPropertyHelper
import app.push2.PushService
import app.receiver.PowerConnectionReceiver
import app.receiver.UserPresentReceiver

object PushInitializer : () -> Unit {
      override fun invoke() {
        BatmanLog.logInfo("InitPush form : ${MetaDataHelper.getProjectId()}")
        if (PushManager.currentService == null) {
          // 按推送列表顺序选取第一个可用的厂商推送服务
          PushManager.currentService = pushList.firstNotNullOfOrNull {
            // firstNotNullOfOrNull stops at the first entry that yields a service. If every entry
            // yields null, currentService stays null and the safe calls below skip initPush.
            ServiceLoader.with(PushService::class.java).setAlias(it.type).service?.fetchPushServiceOrNull()
          }
        }
        PushManager.currentService?.initPush()
        PushManager.serviceFactory.logout()
        BatmanLog.logInfo("Init Factory Push Service : ${PushManager.currentService?.serviceType ?: PushType.UNKNOW}")

        //fcm
        BatmanLog.logInfo("Init FCM Push Service")
        if (PushManager.fcmService == null) {
          PushManager.fcmService =
            ServiceLoader.with(PushService::class.java).setAlias(PushType.FCM.type).service?.fetchPushServiceOrNull()
        }
        PushManager.fcmService?.initPush()
        PushManager.serviceFactory.logout()
        //jpush
        BatmanLog.logInfo("Init JPush Push Service")
        if (PushManager.jpushService == null) {
          PushManager.jpushService =
            ServiceLoader.with(PushService::class.java).setAlias(PushType.JPUSH.type).service?.fetchPushServiceOrNull()
        }
        PushManager.jpushService?.initPush()
        PushManager.serviceFactory.logout()

        //getui.
        BatmanLog.logInfo("Init GeTui Push Service")
        if (PushManager.getuiService == null) {
          PushManager.getuiService =
            ServiceLoader.with(PushService::class.java).setAlias(PushType.GETUI.type).service?.fetchPushServiceOrNull()
        }
        PushManager.getuiService?.initPush()
        PushManager.serviceFactory.logout()

        MetaDataHelper.application.registerReceiver(
          PowerConnectionReceiver(),
          IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
          }
        )
        MetaDataHelper.application.registerReceiver(
          UserPresentReceiver(),
          IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
          }
        )
        // The checks are tried in order and the first match wins. When none matches, the label
        // depends only on whether the system property named by RomUtils.versionProp is non-blank.
        val os = when {
          RomUtils.isHuawei -> "HuaWeiOrHonorOS "
          RomUtils.isFlyme -> "MeizuFlymeOS"
          RomUtils.isVivo -> "VivoOs"
          RomUtils.isMiui -> "XiaomiMiuiOS"
          else -> if (!SystemPropertyHelper.getSystemProperty(RomUtils.versionProp, null).isNullOrBlank()) {
            "OppoOs"
          } else {
            "unknow os"
          }
        }
        BatmanLog.logTagged(
          "push_device_info",
          "DeviceInfo OS : $os, MANUFACTURER : ${Build.MANUFACTURER}, BRAND : ${Build.BRAND}"
        )
      }
    }
