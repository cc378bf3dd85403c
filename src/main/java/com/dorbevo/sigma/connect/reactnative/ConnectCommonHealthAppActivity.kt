/*
 * Hosts a CommonHealthConnectFragment and turns activity results into fragment callbacks, logs and
 * tracking events. Results with request code 10000 are passed to the fragment's openAuthorize when
 * extras are present. Missing data or a thrown exception instead sends an error text through
 * sendAuthAction, and a result code other than 1 adds a localized failure. The raw codes and
 * extras are then logged and tracked. Results with the fragment's REQUEST_CODE are read for a
 * DEEPLINK_RESULT code and tracked as success or failure, and screenshot binding follows the
 * resume/pause lifecycle.
 */
package com.dorbevo.sigma.connect.reactnative

import android.content.Intent
import app.log.AppLog
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager
import app.resources.LanguageManager
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment

class ConnectCommonHealthAppActivity : BaseContainersActivity(CommonHealthConnectFragment()) {

    val TAG = ConnectCommonHealthAppActivity::class.simpleName

    /**
     * The two request-code checks below are separate ifs, not else-if, and super runs first so
     * base-class result handling still happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 10000 is handled only when the hosted fragment is a
        // CommonHealthConnectFragment; the cast on the next line relies on that check.
        if (fragment is CommonHealthConnectFragment && requestCode == 10000) {
            val commonFragment = fragment as CommonHealthConnectFragment
            // 华米授权回调
            try {
                if (data != null && data.extras != null) {
                    // Only results carrying extras reach openAuthorize; if openAuthorize is null,
                    // the ?. call skips it and nothing is reported from this branch.
                    commonFragment.openAuthorize?.a(
                        requestCode,
                        resultCode,
                        data,
                    )
                } else {
                    AppLog.logError(TAG, "onActivityResult data or extras is null")
                    // 如果数据为空，发送错误事件
                    commonFragment.sendAuthAction("授权数据异常")
                }
            } catch (e: NumberFormatException) {
                // NumberFormatException gets its own message, separate from the generic catch
                // below, so parse failures can be told apart in the log and in the text sent to
                // the fragment.
                AppLog.logError(
                    TAG,
                    "华米授权数据解析失败: NumberFormatException",
                    e,
                )
                commonFragment.sendAuthAction("授权数据解析失败")
            } catch (e: Exception) {
                AppLog.logError(TAG, "华米授权处理异常", e)
                commonFragment.sendAuthAction("授权处理异常")
            }

            // This check runs after the try/catch and independently of it, so a resultCode of 0
            // sends the localized auth-failed text even if an error text was already sent above.
            if (resultCode != 1) {
                commonFragment.sendAuthAction(LanguageManager.getLocalizedString(R.string.dataSync_authFailed))
            }

            var intent: String? = null
            try {
                // This is null when data or its extras are missing, which gives a log line such as
                // requestCode:10000,resultCode:0,intent:null.
                intent = data?.extras?.toString()
                val errorMsg = "requestCode:$requestCode,resultCode:$resultCode,intent:$intent"
                AppLog.logError(TAG, errorMsg)
                // Tracking has its own try, so a failure while building or sending the event is
                // only logged and does not leave onActivityResult.
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        eventId = 90155
                        pageName = "usercenter_link_health"
                        eventName = "usercenter_huawei_deeplink"
                        eventType = EventType.IMPRESSION
                        addParam("content", errorMsg)
                    },
                )
            } catch (e: Exception) {
                AppLog.logError(TAG, e.message, e)
            }
        }

        // deeplink 返回结果
        if (requestCode == CommonHealthConnectFragment.REQUEST_CODE) {
            AppLog.logInfo(TAG, "ConnectCommonHealthAppActivity onActivityResult")
            try {
                if (data == null) {
                    AppLog.logInfo(TAG, "Intent data is null.")
                } else {
                    // A missing DEEPLINK_RESULT extra defaults to 0 and is therefore treated as
                    // success.
                    val error = data.getIntExtra("DEEPLINK_RESULT", 0)
                    if (error == 0) {
                        AppLog.logInfo(TAG, "deeplink success")
                        val intent: String? = data.extras?.toString()
                        val errorMsg = "intExtra:$error,intent:$intent"
                        TrackerFactory.getTracker().track(
                            TrackEvent2.EventBuilder().apply {
                                eventId = 90155
                                pageName = "usercenter_link_health"
                                eventName = "usercenter_huawei_deeplink"
                                eventType = EventType.IMPRESSION
                                addParam("content", errorMsg)
                            },
                        )
                    } else {
                        // This re-reads the same extra, so errorDetail always equals error here; a
                        // missing DEEPLINK_MSG prints as null.
                        val errorDetail = data.getIntExtra("DEEPLINK_RESULT", 0)
                        val errorMsg = data.getStringExtra("DEEPLINK_MSG")
                        AppLog.logError(
                            TAG,
                            "deeplink fail,error is: $errorDetail,errorMsg is: $errorMsg",
                        )

                        // Success and failure share event id 90155 and the same event name; only
                        // the content parameter tells them apart.
                        TrackerFactory.getTracker().track(
                            TrackEvent2.EventBuilder().apply {
                                eventId = 90155
                                pageName = "usercenter_link_health"
                                eventName = "usercenter_huawei_deeplink"
                                eventType = EventType.IMPRESSION
                                addParam(
                                    "content",
                                    "error:$errorDetail,errorMsg:$errorMsg,intent:${data.extras?.toString()}",
                                )
                            },
                        )
                    }
                }
            } catch (e: Exception) {
                AppLog.logError(TAG, e.message, e)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        GlobalScreenshotTaskManager.unbindActivity(this)
    }

    /**
     * Binding happens in onResume and unbinding in onPause, so the screenshot manager holds this
     * activity only while it is resumed.
     */
    override fun onResume() {
        super.onResume()
        GlobalScreenshotTaskManager.bindActivity(this)
    }
}
