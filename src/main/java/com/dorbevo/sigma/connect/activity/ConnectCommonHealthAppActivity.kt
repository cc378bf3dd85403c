/*
 * Hosts CommonHealthConnectFragment and handles authorization and deeplink results returned from
 * other activities. onActivityResult checks two request codes independently. Code 10000 forwards
 * the result to the fragment and sends it status messages. The fragment's REQUEST_CODE reads the
 * deeplink outcome extras. Each path logs and reports a tracking event. The activity is bound to
 * the global screenshot manager only between onResume and onPause.
 */
package com.dorbevo.sigma.connect.activity

import android.content.Intent
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.resources.LanguageManager
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class ConnectCommonHealthAppActivity : BaseContainersActivity(CommonHealthConnectFragment()) {

    val TAG = ConnectCommonHealthAppActivity::class.simpleName

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = this.fragment
        // Runs only when the hosted fragment is a CommonHealthConnectFragment; the second block
        // below has no such check, and both blocks run if the two request codes are equal.
        if (fragment is CommonHealthConnectFragment && requestCode == 10000) {
            try {
                if (data != null && data.extras != null) {
                    // With extras present, the raw result goes to openAuthorize.a; a null
                    // openAuthorize skips the call without any message.
                    fragment.openAuthorize?.a(requestCode, resultCode, data)
                } else {
                    AppLog.logError(TAG, "onActivityResult data or extras is null")
                    fragment.sendAuthAction("授权数据异常")
                }
            } catch (e: NumberFormatException) {
                AppLog.logError(TAG, "华米授权数据解析失败: NumberFormatException", e)
                fragment.sendAuthAction("授权数据解析失败")
            } catch (e: Exception) {
                AppLog.logError(TAG, "华米授权处理异常", e)
                fragment.sendAuthAction("授权处理异常")
            }
            // This is checked apart from the branch above, so missing data or an exception
            // combined with a resultCode other than 1 sends the fragment two messages, the second
            // one localized.
            if (resultCode != 1) {
                fragment.sendAuthAction(LanguageManager.getLocalizedString(R.string.dataSync_authFailed))
            }
            // Tracking has its own try block, so a reporting failure cannot stop the deeplink
            // handling below.
            try {
                val content =
                    "requestCode:$requestCode,resultCode:$resultCode,intent:${data?.extras?.toString()}"
                AppLog.logError(TAG, content)
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent2.Builder()
                event.eventId = 90155
                event.pageName = "usercenter_link_health"
                event.eventName = "usercenter_huawei_deeplink"
                event.eventType = EventType.IMPRESSION
                event.addParam("content", content)
                tracker.report(event)
            } catch (e: Exception) {
                AppLog.logError(TAG, e.message, e)
            }
        }
        if (requestCode == CommonHealthConnectFragment.REQUEST_CODE) {
            AppLog.logInfo(TAG, "ConnectCommonHealthAppActivity onActivityResult")
            try {
                if (data == null) {
                    AppLog.logInfo(TAG, "Intent data is null.")
                    // Returning here ends onActivityResult, which has no later steps.
                    return
                }
                // An absent DEEPLINK_RESULT extra defaults to 0 and so counts as success; for
                // example, an intent carrying only DEEPLINK_MSG logs deeplink success.
                val result = data.getIntExtra("DEEPLINK_RESULT", 0)
                if (result == 0) {
                    AppLog.logInfo(TAG, "deeplink success")
                    val tracker = TrackerFactory.getTracker()
                    val event = TrackEvent2.Builder()
                    event.eventId = 90155
                    event.pageName = "usercenter_link_health"
                    event.eventName = "usercenter_huawei_deeplink"
                    event.eventType = EventType.IMPRESSION
                    val content = "intExtra:$result,intent:${data.extras?.toString()}"
                    event.addParam("content", content)
                    tracker.report(event)
                } else {
                    // This reads the same extra again, so error always equals result here.
                    val error = data.getIntExtra("DEEPLINK_RESULT", 0)
                    val errorMsg = data.getStringExtra("DEEPLINK_MSG")
                    AppLog.logError(
                        TAG, "deeplink fail,error is: $error,errorMsg is: $errorMsg"
                    )
                    val tracker = TrackerFactory.getTracker()
                    val event = TrackEvent2.Builder()
                    event.eventId = 90155
                    event.pageName = "usercenter_link_health"
                    event.eventName = "usercenter_huawei_deeplink"
                    event.eventType = EventType.IMPRESSION
                    val content = "error:$error,errorMsg:$errorMsg,intent:${data.extras?.toString()}"
                    event.addParam("content", content)
                    tracker.report(event)
                }
            } catch (e: Exception) {
                AppLog.logError(TAG, e.message, e)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unbinding here pairs with the bind in onResume, so registration lasts only while the
        // activity is resumed.
        GlobalScreenshotTaskManager.unbindActivity(this)
    }

    override fun onResume() {
        super.onResume()
        GlobalScreenshotTaskManager.bindActivity(this)
    }
}
