/*
 * Builds the fixed list of rows for a debug menu, each held in a DebugItem that carries a title,
 * an optional subtitle, a display type and either a tap action or a switch listener. Subtitles and
 * switch states are read from key-value stores once, when the view model is created, so they show
 * stored values as of that moment. Switch listeners write new values straight back to the same
 * stores, and the navigation mock switch then schedules an app restart through restartAppDelayed.
 * The logout row calls a remote API and clears the local account only when a response is
 * collected.
 */
package com.ixrara.debug

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorbevo.sigma.account.service.LogoutApi

import app.account3.AccountManager

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

import app.storage.KeyValueStore

import app.config.AppConfigHolder

import resources.fromResColor

class DebugViewModel : ViewModel() {

    /**
     * Shared by the lane subtitle and the force_http switch, so both read and write the "debug"
     * store.
     */
    val debugStore = KeyValueStore.create("debug")
    val items = listOf(
        DebugItem(
            title = "切换环境",
            subTitle = run {
                "当前：${
                    when (KeyValueStore.create("host_setting").getString(
                        "host",
                        "https://api.service.example"
                    ).trim()) {
                        "http://api.sit.service.example" -> "Sit环境"
                        "https://api.beta.service.example" -> "Beta环境"
                        "https://api.service.example" -> "生产环境"
                        else -> "未知环境"
                    }
                }"
            },
            action = { DebugActions.showHostPicker(this) }
        ),
        DebugItem(
            type = DebugItem.ItemType.BUTTON_ARROW,
            title = "泳道",
            subTitle = "${debugStore.getString("lane", "")}",
            action = {
                DebugActions.showLaneInput(this)
            }
        ),
        DebugItem(
            type = DebugItem.ItemType.SWITCHER,
            title = "强制降级Http",
            isChecked = debugStore.getBoolean(
                "force_http",
                false,
            ),
            onCheckedChangeListener = {
                debugStore.putBoolean("force_http", it)
            }
        ),
        DebugItem(
            type = DebugItem.ItemType.BUTTON_ARROW,
            title = "打开语音调试页面",
            action = { DebugActions.openVoiceDebugPage() }
        ),
        DebugItem(
            type = DebugItem.ItemType.BUTTON_ARROW,
            title = "打开聊天半屏",
            action = {
                DebugActions.openChatHalfScreen()
            }),
        DebugItem(
            type = DebugItem.ItemType.SWITCHER,
            title = "模拟导航",
            subTitle = "自动重启后生效",
            isChecked = KeyValueStore.create("NAVI_MOCK_KEY")
                .getBoolean("USER_MOCK_INFO_KEY", false),
            onCheckedChangeListener = {
                KeyValueStore.create("NAVI_MOCK_KEY").putBoolean("USER_MOCK_INFO_KEY", it)
                restartAppDelayed()
            }
        ),
        DebugItem(
            type = DebugItem.ItemType.BUTTON_ARROW,
            title = "弹窗测试",
            action = {
                DebugActions.showTestDialog()
            }
        ),
        DebugItem(
            type = DebugItem.ItemType.BUTTON_ARROW,
            title = "测试页面跳转",
            action = {
                DebugActions.openTestPage()
            }
        ),
        DebugItem(
            type = DebugItem.ItemType.BUTTON_CENTER,
            title = "退出登录",
            titleColor = R.color.capa_color_FF2442.fromResColor(),
            action = {
                viewModelScope.launch {
                    // Builds a LogoutApi implementation from the service registered under "edith"
                    // each time the row is tapped.
                    val api = AppConfigHolder.getService("edith").create(LogoutApi::class.java)
                    // The result is a flow collected inside viewModelScope, so the request and the
                    // local logout are cancelled if the view model is cleared first.
                    val result = api.logout()
                    // Errors are ignored; local logout only happens after a response
                    result
                        .catch { }
                        .collect { AccountManager.logout(null) }
                }
            }
        ),
    )

    /**
     * Button rows use action, switch rows use isChecked and onCheckedChangeListener; fields a row
     * does not need keep their null or false defaults.
     */
    data class DebugItem(
        val type: ItemType = ItemType.BUTTON_ARROW,
        val title: String,
        val titleColor: Int? = null,
        val subTitle: String? = null,
        val action: (() -> Unit)? = null,
        val isChecked: Boolean = false,
        val onCheckedChangeListener: ((Boolean) -> Unit)? = null,
    ) {
        // Read by DebugItemView.setType: SWITCHER shows only the switch, BUTTON_ARROW shows only
        // the arrow button, and BUTTON_CENTER hides both.
        enum class ItemType {
            BUTTON_ARROW,
            BUTTON_CENTER,
            SWITCHER
        }
    }

    fun restartAppDelayed() {
        // Posts to the main looper so restartApp runs on the UI thread 800 ms after the switch
        // listener has already stored its new value.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ DebugActions.restartApp() }, 800)
    }
}
