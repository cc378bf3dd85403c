/*
 * Keeps the chosen push services and vendor token in shared singleton state and keeps the server's
 * token-to-user binding in step with them. registerPushInfo reads the tokens and checks that
 * notifications are allowed. It compares stored KeyValueStore markers with current values to
 * decide whether to send every known token through registerDeviceForPushV2, and
 * RegisterSuccessAction then writes the markers that the next call compares against. When
 * notifications are off while bindFlagNew is set, it unbinds through unregisterPushInfo, whose
 * success handler clears that flag. registerPushInfoAsync runs the same check on an I/O pool, and
 * only from the main process.
 */
package app.batman

import android.annotation.SuppressLint
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.client.ApiClientHolder
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.batman.bean.BatmanAccountInfo
import com.lorvodex.batman.bean.PushType
import com.lorvodex.batman.net.PushServices
import com.lorvodex.utils.core.DeviceUtils
import com.lorvodex.utils.core.VersionCodeProvider
import app.device2.SystemInfo
import app.info2.MetaDataHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import task4.TaskPriority
import process.ProcessInfo
import app.push2.BatmanController
import app.push2.PushService
import app.queue.TaskDispatcher
import app.threadpool3.ThreadPoolManager
import app.storage.KeyValueStore
import app.task.ThreadNamingRunnable
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object PushManager {
    /**
     * Null when no pushList entry produced a service. In that case registerPushInfo may use a
     * stored token on vendor-brand ROMs and sends token type 0 for it.
     */
    @Volatile
    var currentService: PushService? = null
    var fcmService: PushService? = null
    var jpushService: PushService? = null
    var getuiService: PushService? = null
    /**
     * Rewritten at the start of each registerPushInfo call; RegisterSuccessAction reads it to
     * decide bindFlagNew when the current type is PushType.OPPO.
     */
    var pushToken: String? = null
    /** Set by start-up once push is switched on. */
    @Volatile
    var enabled = false
    /**
     * Must be assigned before PushInitializer runs or before registerPushInfo reaches a send,
     * since reading an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var serviceFactory: BatmanController

    /**
     * 建立token和用户映射关系
     */
    fun registerPushInfo(userChange: Boolean, tokenUpdate: Boolean) {
      // On a vendor-brand ROM with no current service, a non-empty stored PUSH_REGISTER_TOKEN
      // becomes the token. An empty stored value falls through to currentService?.getPushToken(),
      // which is null there because currentService is null.
      pushToken = if (currentService == null && SystemInfo.isMobileBrandRom()) {
        KeyValueStore.getDefault().getString("PUSH_REGISTER_TOKEN", "").takeIf { it.isNullOrEmpty().not() }
          ?: currentService?.getPushToken()
      } else currentService?.getPushToken()
      //监测用户push 推送开关状态
      val hasNotificationPermissions: (userChange: Boolean, tokenUpdate: Boolean) -> Boolean = { userChange, tokenUpdate ->
        NotificationManagerCompat.from(MetaDataHelper.application).areNotificationsEnabled().apply {
          // Writing false here means that a later call, made after the user turns notifications
          // on, computes pushNotificationEnabledThisTime as true and forces a register.
          if (!this) {
            BatmanLog.logInfo("Notifications is disabled")
            KeyValueStore.getDefault().putBoolean("push_notification_enabled", false)
          }
        }
      }
      val isHasNotificationPermission = hasNotificationPermissions(userChange,tokenUpdate);
      // With notifications off none of the register logic runs; only the unbind check at the end
      // can act.
      if (isHasNotificationPermission) {
        //push注册的时候的versionCode信息变更
        val isPushRegisterVersionCodeModified = KeyValueStore.getDefault().getInt("PUSH_REGISTER_VERSION_CODE", 0) != VersionCodeProvider.getVersionCode(MetaDataHelper.application)
        //超过七天重新注册
        val isTokenExpired = System.currentTimeMillis() - KeyValueStore.getDefault().getLong("last_reg_time",0) >= 604800000L
        //本次开启push
        val pushNotificationEnabledThisTime = KeyValueStore.getDefault().getBoolean("push_notification_enabled", false).not() &&
            NotificationManagerCompat.from(MetaDataHelper.application).areNotificationsEnabled()
        //该判定是在通知打开的情况下进行的判定，关闭通知时不更新策略
        val isVIVOStrategyChange = if(currentService?.serviceType==PushType.VIVO) {
          // A null strategy counts as a change. A missing stored value reads as -2, so the first
          // comparison differs unless the strategy equals that default.
          currentService?.newControlStrategies()?.let {
            it != KeyValueStore.getDefault().getInt("vivo_push_strategy", -2)
          } ?: true
        } else false
        //当前手机厂商服务需要在token 非空(重要)的情况下register

        val tokenArray = listOf(fcmService?.getPushToken(),pushToken,jpushService?.getPushToken(),getuiService?.getPushToken())
        // One non-empty token among the four is enough; for example, a token from fcmService
        // alone, with a null vendor token, still counts as legal.
        val isTokenLegal = tokenArray.any { it.isNullOrEmpty() == false }
        //第一次或者没有注册过userId映射 或者状态变更
        val needRegister = (isPushRegisterVersionCodeModified || userChange
            || tokenUpdate || isTokenExpired
            || isVIVOStrategyChange
            || pushNotificationEnabledThisTime
            || KeyValueStore.getDefault().getBoolean("bindFlagNew", false).not())
        BatmanLog.logInfo(
          "Current Factory Service is null :${currentService == null}, " +
              "\nCurrent Service type: ${currentService?.serviceType ?: PushType.UNKNOW}, " +
              "\nFactoryToken: $pushToken, " +
              "\nJpushToken: ${jpushService?.getPushToken()}, " +
              "\nGetuiToken: ${getuiService?.getPushToken()}, " +
              "\nFCMToken: ${fcmService?.getPushToken()}, " +
              "\nIsTokenLegal: $isTokenLegal, " +
              "\nNeedRegister: $needRegister."
        )
        BatmanLog.logInfo(
            "IsPushRegisterVersionCodeModified :${isPushRegisterVersionCodeModified}, " +
                "\nIsUserChange: $userChange, " +
                "\nIsTokenUpdate: $tokenUpdate, " +
                "\nIsTokenExpired: $isTokenExpired, " +
                "\nIsVIVOStrategyChange: $isVIVOStrategyChange, " +
                "\nIsNotificationOpenThisTime: $pushNotificationEnabledThisTime, " +
                "\nIsBind: ${KeyValueStore.getDefault().getBoolean("bindFlagNew", false)}, " +
                "\nIsLogin: ${BatmanAccountInfo.getAccountInfo().isLogin}."
        )
        // formStatus holds only when needRegister and isTokenLegal both hold. On a first run every
        // marker is missing: last_reg_time reads 0, so isTokenExpired is true, and bindFlagNew
        // reads false. needRegister is therefore true, and only the lack of any token can stop the
        // send.
        val formStatus = if (needRegister.not() || isTokenLegal.not()) {
          false
        } else {
          true
        }
        // This records that enabled notifications were handled. Example: a call that had a trigger
        // but no legal token stores false, so the next call with notifications on sees
        // pushNotificationEnabledThisTime true and needRegister true.
        KeyValueStore.getDefault().putBoolean("push_notification_enabled", formStatus || needRegister.not())
        // last_reg_time is stored before the request goes out, so the seven-day window restarts
        // even when the request later fails. The version and strategy markers are written only on
        // success.
        if (formStatus) {
          //缓存时间戳,如果缓存大于1周，则失效
          KeyValueStore.getDefault().putLong("last_reg_time",System.currentTimeMillis())
          BatmanLog.logInfo("registerPushInfo")
          // Uses the already built client when present, otherwise the lazily created one.
          val services = ApiClientHolder.client?.create(PushServices::class.java)
            ?: ApiClientHolder.lazyClient.value.create(PushServices::class.java)
          val array = JSONArray()
          // The vendor token goes first in the array, tagged with the current service's typeNum,
          // or with 0 when only the stored token exists. Entries for the jpush, getui and fcm
          // services follow, for each one that is non-null. A JSONException is logged and the
          // partly filled array is still sent.
          try {
              pushToken?.let {
                JSONObject().let {
                  it.put("token_type", currentService?.serviceType?.typeNum ?: 0)
                  it.put("token", pushToken)
                  array.put(it)
                }
              }
            array.appendTokenJson(jpushService)
            array.appendTokenJson(getuiService)
            array.appendTokenJson(fcmService)
          } catch (e: JSONException) {
            BatmanLog.logError(e)
          }
          serviceFactory.refresh()
          // Lowercasing with Locale.ENGLISH keeps deviceType the same whatever the device's
          // default locale is.
          val deviceType = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
          val timestamp = System.currentTimeMillis()
          BatmanLog.logInfo("projectId: ${MetaDataHelper.getProjectId()}, userId: ${BatmanAccountInfo.getAccountInfo().userId}, deviceId:  ${DeviceUtils.getDeviceId()}, " +
              "deviceType: $deviceType, devicePlatType: android, deviceInfo: ${SystemInfo.getOsName()}, build: ${MetaDataHelper.application.let { VersionCodeProvider.getVersionCode(it) }}, tokensArray: $array, timestamp: $timestamp")
          // Results are handled on the main thread. ScopeProvider.UNBOUND means no lifecycle
          // disposes the subscription, and the handlers only log or update stored markers.
          services
            .registerDeviceForPushV2(
              MetaDataHelper.getProjectId(),
              BatmanAccountInfo.getAccountInfo().userId,
              DeviceUtils.getDeviceId(),
              deviceType,
              "android",
              SystemInfo.getOsName(),
              "${MetaDataHelper.application.let { VersionCodeProvider.getVersionCode(it) }}",
              array,
              timestamp
            ).observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ RegisterSuccessAction(it) }, { RegisterErrorAction(it) })
        }
      }
      // This check runs whether or not the branch above ran. bindFlagNew is cleared only by
      // UnregisterSuccessAction, so while the server call keeps failing, every call made with
      // notifications off repeats the unbind.
      if (NotificationManagerCompat.from(MetaDataHelper.application).areNotificationsEnabled().not() &&
          KeyValueStore.getDefault().getBoolean("bindFlagNew", false)) {
        unregisterPushInfo()
        BatmanLog.logInfo("Notifications is disabled and push is isBind")
        KeyValueStore.getDefault().putBoolean("push_notification_enabled", false)
      }
    }


    /**
     * A null service adds nothing. A service with a null token still adds an entry, but org.json
     * drops a key whose value is null, so that entry carries only token_type.
     */
    fun JSONArray.appendTokenJson(service: PushService?) {
        if (service == null) return
        JSONObject().let {
            it.put("token_type", service.serviceType.typeNum)
            it.put("token", service.getPushToken())
            this.put(it)
        }
    }

    fun registerPushInfoAsync(userChange: Boolean, tokenUpdate: Boolean) {
        // Outside the main process the request is dropped, not deferred.
        if (ProcessInfo.Holder.instance.processType != ProcessInfo.ProcessType.MainProcess) {
            BatmanLog.logInfo("Not in main thread")
            return
        }
        TaskDispatcher.dispatch(ThreadPoolManager.shortIoPool,
            object : ThreadNamingRunnable("regToken") {
                override fun execute() {
                    // Exceptions from registerPushInfo are caught and logged here, so a failure
                    // ends only this task.
                    try {
                        registerPushInfo(userChange, tokenUpdate)
                    } catch (e: Exception) {
                        BatmanLog.logError(e)
                    }
                }
            }, TaskPriority.NORMAL, true
        )
    }

    @JvmStatic
    fun unregisterPushInfo() {
        currentService?.unregisterToken()
        BatmanLog.logInfo("UnregisterPushInfo is login : ${BatmanAccountInfo.getAccountInfo().isLogin}")
        val services = ApiClientHolder.client?.create(PushServices::class.java)
                ?: ApiClientHolder.lazyClient.value.create(PushServices::class.java)
        services
                .unregisterDeviceForPush(MetaDataHelper.getProjectId(), BatmanAccountInfo.getAccountInfo().userId, DeviceUtils.getDeviceId(), System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe({ UnregisterSuccessAction(it) }, { UnregisterErrorAction(it) })
    }


}
