/*
 * Clears bindFlagNew after the server confirms unregistering, so the next registerPushInfo call
 * finds needRegister true.
 */
package app.batman

import com.lorvodex.batman.bean.CommonResultBean
import app.storage.KeyValueStore

object UnregisterSuccessAction : (CommonResultBean) -> Unit {
    override fun invoke(it: CommonResultBean) {
      KeyValueStore.getDefault().putBoolean("bindFlagNew", false)
      BatmanLog.logInfo("DeleteToken")
    }
}
