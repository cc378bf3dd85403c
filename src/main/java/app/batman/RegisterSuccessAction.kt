/*
 * Runs after the server accepts a registration and stores the markers that registerPushInfo
 * compares next time: the app version code, the current strategy value when the type is
 * PushType.VIVO, and bindFlagNew.
 */
package app.batman

import com.lorvodex.batman.bean.CommonResultBean
import com.lorvodex.batman.bean.PushType
import com.lorvodex.utils.core.VersionCodeProvider
import app.device2.SystemInfo
import app.info2.MetaDataHelper
import app.storage.KeyValueStore

object RegisterSuccessAction : (CommonResultBean) -> Unit {
    override fun invoke(it: CommonResultBean) {
      BatmanLog.logInfo("registerPushInfo success")
      KeyValueStore.getDefault().putInt("PUSH_REGISTER_VERSION_CODE", VersionCodeProvider.getVersionCode(MetaDataHelper.application))
      if (PushManager.currentService?.serviceType ?: null == PushType.VIVO) {
        PushManager.currentService?.newControlStrategies()?.also {
          KeyValueStore.getDefault().putInt("vivo_push_strategy", it)
        }
      }
      // bindFlagNew becomes false on a vendor-brand ROM with no current service, or for
      // PushType.OPPO with an empty token, so the next registerPushInfo call sees needRegister
      // true.
      KeyValueStore.getDefault().putBoolean("bindFlagNew",
        (PushManager.currentService != null
          || SystemInfo.isMobileBrandRom().not())
          && if ((PushManager.currentService?.serviceType ?: null) == PushType.OPPO) PushManager.pushToken.isNullOrEmpty().not() else true)
    }


}
