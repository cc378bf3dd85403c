/*
 * Reports push events to a server through PushServices.pushFeedBack. sendPushFeedback reports a
 * delivered message and sendJumpFeedback reports a click with its jump data. Both read a stored
 * token keyed by push type and send the current user id, project id, device id and time. Results
 * arrive on the Android main thread under AutoDispose's unbound scope, so nothing here cancels a
 * request once it has started.
 */
package app.batman

import app.client.ApiClientHolder
import app.info2.MetaDataHelper
import app.storage.KeyValueStore
import io.reactivex.android.schedulers.AndroidSchedulers
import com.google.gson.Gson
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.batman.bean.BatmanAccountInfo
import com.lorvodex.batman.bean.BatmanJumpData
import com.lorvodex.batman.bean.CommonResultBean
import com.lorvodex.batman.bean.PushType
import com.lorvodex.batman.net.PushServices
import com.lorvodex.utils.core.DeviceUtils

object PushFeedbackReporter {

    @JvmStatic
    fun sendPushFeedback(
        traceId: String,
        msgId: String?,
        type: PushType
    ) {
        // Uses the client already set on ApiClientHolder when there is one, and otherwise builds
        // the service from its lazily created client.
        val pushServices = ApiClientHolder.client?.create(PushServices::class.java)
            ?: ApiClientHolder.lazyClient.value.create(PushServices::class.java)
        val currentTimeMillis = System.currentTimeMillis()
        // For a push type whose type string is "abc", the token is read from "abcToken"; if
        // nothing is stored under that key, the default given here is sent.
        val tokenKey = type.type + "Token"
        BatmanLog.logInfo("GetPushToken get type: $tokenKey")
        val token = KeyValueStore.getDefault().getString(tokenKey, "")
        // The boolean argument is true only when a message id was given, and orEmpty keeps the
        // msgId argument non-null; the 1L passed here differs from the 2L that sendJumpFeedback
        // passes.
        pushServices.pushFeedBack(
                traceId,
                BatmanAccountInfo.getAccountInfo()?.userId,
                MetaDataHelper.getProjectId(), DeviceUtils.getDeviceId(), 1L,
                currentTimeMillis, "", token, type.typeNum, msgId != null, null, msgId.orEmpty(), null
            )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<CommonResultBean>(ScopeProvider.UNBOUND))
            .subscribe(ArrivedReportSuccessAction(type), ArrivedReportErrorAction(type))
    }


    /**
     * A null batmanJumpData gives an empty trace id and a false presence flag, and Gson serializes
     * the null data as the text null. Success and failure are only logged.
     */
    @JvmStatic
    fun sendJumpFeedback(batmanJumpData: BatmanJumpData?, type: PushType, callback: String?) {
        val pushServices = ApiClientHolder.client?.create(PushServices::class.java)
            ?: ApiClientHolder.lazyClient.value.create(PushServices::class.java)
        val trace_id = batmanJumpData?.track ?: ""
        val currentTimeMillis = System.currentTimeMillis()
        val tokenKey = type.type + "Token"
        BatmanLog.logInfo("GetPushToken get type: $tokenKey")
        val token = KeyValueStore.getDefault().getString(tokenKey, "")
        pushServices.pushFeedBack(
                trace_id,
                BatmanAccountInfo.getAccountInfo()?.userId,
                MetaDataHelper.getProjectId(), DeviceUtils.getDeviceId(), 2L,
                currentTimeMillis, "", token, type.typeNum, batmanJumpData != null, callback, Gson().toJson(
                    batmanJumpData
                ), null
            )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<CommonResultBean>(ScopeProvider.UNBOUND))
            .subscribe({ _: CommonResultBean ->
                           BatmanLog.logInfo("${type.type} click report successful")
                       }) { throwable: Throwable ->
                BatmanLog.logInfo("${type.type} click report error: ${throwable.message}")
            }
    }

}
