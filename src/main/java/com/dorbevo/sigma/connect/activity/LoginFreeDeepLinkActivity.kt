/*
 * Receives the deep link that ends an authorization flow. It compares the link's code and state
 * query parameters with a state value kept in a key-value store, then reports the result and
 * finishes. Every launch first tracks an impression with the action, the link without its query,
 * and the extras. On failure it tracks a failed link result and posts a failure message, either on
 * the connect_event LittleBus bus or through ConnectEventHelper. On success it posts a
 * ConnectEvent carrying the code. All posts run on a coroutine scope backed by Dispatchers.IO.
 */
package com.dorbevo.sigma.connect.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.connect.bindings.LoggerHolder
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.connect.R
import chat.events.ConnectEvent
import chat.events.ConnectEventHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.resources.LanguageManager
import app.storage.KeyValueStore
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import feature.connect.ConnectAuthProvider

class LoginFreeDeepLinkActivity : BaseActivity(null) {
    val tag = LoginFreeDeepLinkActivity::class.simpleName
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    val lazyDelegate = lazy { ConnectAuthProvider() }
    /**
     * Backed by Dispatchers.IO. On the success path, finish() is called from inside a coroutine on
     * this scope, right after the post.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {
        private const val DEFAULT_SERVER_CODE = 0
    }

    /**
     * Page id, page name and page index are returned empty or zero to BaseActivity.
     */
    override fun getPageId(): String {
        return ""
    }

    override fun getPageName(): String {
        return ""
    }

    override fun getPageIndex(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login_free_deep_link)
        // 布局延伸到状态栏，状态栏使用深色图标
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        val intent: Intent = getIntent()
        val action = intent.getAction()
        val data: Uri? = intent.getData()
        // Tracking errors are caught and logged, so a failing tracker does not stop the
        // authorization result from being handled.
        try {
            TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
                eventId = 90155
                pageName = "usercenter_link_health"
                eventName = "usercenter_huawei_deeplink"
                eventType = EventType.IMPRESSION
                setExtra("event_name", "start_huawei_auth_callback")
                // clearQuery drops code and state from the tracked link. The extras are still
                // written in full.
                setExtra("content", "action:${action},data:${data?.buildUpon()?.clearQuery()?.build()?.toString()},intent:${intent.extras?.toString()}")
            })
        } catch (e: Exception) {
            AppLog.logError(tag, e.message, e)
        }
        // With no data URI, nothing is posted and finish() is not called, so the activity stays on
        // its layout.
        if (data == null) {
            AppLog.logInfo(tag, "Intent data is null. ")
            return
        }
        try {
            val scheme = data.scheme
            val host = data.host
            val code = data.getQueryParameter("code")
            val state = data.getQueryParameter("state")
            val errorCode = data.getQueryParameter("errorCode")

            // The stored state is the reference value. If it is absent, the result is null and the
            // link is always treated as failed.
            val localState = KeyValueStore.create("_global_biz_connect_cache").getString("_random_state_key", null)
            val requireCleaned = code.isNullOrEmpty()
            // Example: code "abc", state "s1" and stored "s1" take the success path. A stored
            // value of null or "s2", or an empty or absent code, takes this failure branch.
            if (requireCleaned || localState == null || localState != state) {
                // code为空，或者 state校验不一致，按授权失败处理
                TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
                    eventId = 84859
                    pageName = "usercenter_link_health_apps"
                    eventName = "usercenter_link_result"
                    eventType = EventType.IMPRESSION
                    setHealthStatisticsResource(4, "link_health_app_type")
                    setExtra("link_health_app_result", "false")
                    setExtra("error_msg", "code:${code}, state:${state}, localState:${localState}")
                    setExtra("content", "action:${action},data:${data.buildUpon().clearQuery().build()},intent:${intent.extras?.toString()}")
                })
                AppLog.logDebug(tag, "errorCode:${errorCode}")
                // errorCode "2012" gets a fixed message saying the authorization was cancelled.
                // Any other value is used as text. An absent parameter becomes "null" through
                // toString().
                val cleanErrorText = if (errorCode == "2012") {
                    "您已取消授权"
                }else{
                    "${errorCode.toString()}"
                }
                // 通过 connect_event 通知授权失败
                if (LoggerHolder.helper != null) {
                    scope.launch {
                        val eventBus: LittleBus.EventBus<Any> = LittleBus.getEventBus("connect_event")
                        eventBus.post(ConnectEvent(false, msg = cleanErrorText))
                    }
                }else{
                    scope.launch {
                        val authFailed = LanguageManager.getLocalizedString(R.string.dataSync_authFailed)
                        ConnectEventHelper.postFail("$authFailed[${errorCode?:""}]")
                    }
                }
                // finish() runs at once, without waiting for the launched post to complete.
                finish()
                return
            }
            // code is non-empty here, and the state matched the stored value.
            scope.launch {
                // 授权成功，发送code
                LittleBus.getEventBus<Any>("connect_event").post(ConnectEvent(true, msg = code))
                finish()
            }
        } catch (e: Exception) {
            // Errors while reading the link or starting the post are only logged at info level. No
            // finish() is called on this path.
            AppLog.logInfo(tag, "Failed to get intent data:" + e.message)
        }
    }

}
