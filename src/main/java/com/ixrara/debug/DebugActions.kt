package com.ixrara.debug

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.dorbevo.sigma.run.activity.ChatBotTestActivity
import com.ixrara.debug.activity.TestExpActivity
import com.ixrara.debug.dialog.DebugInputDialog
import com.ixrara.debug.dialog.DebugSelectorDialog
import com.ixrara.slytherin.data.page.Page
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import app.router2.FlooRouter
import app.storage.KeyValueStore

/**
 * The debug page's item actions. Dialogs are shown on the top activity; with no FragmentActivity
 * on top they are not shown.
 */
object DebugActions {

    /** The hosts the environment switch offers, in the order the page names them: Sit, Beta, production. */
    private val hosts = listOf(
        "http://api.sit.service.example",
        "https://api.beta.service.example",
        "https://api.service.example"
    )

    /** Saves the picked host as "host" in host_setting; it takes effect after the restart that follows. */
    fun showHostPicker(viewModel: DebugViewModel) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val dialog = DebugSelectorDialog()
        dialog.title = "切换环境"
        dialog.options = hosts
        dialog.callback = { _, host ->
            KeyValueStore.create("host_setting").putString("host", host)
            viewModel.restartAppDelayed()
        }
        dialog.show(activity.supportFragmentManager, "host_picker")
    }

    /** Saves the typed lane as "lane" in the debug store. */
    fun showLaneInput(viewModel: DebugViewModel) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val dialog = DebugInputDialog()
        dialog.title = "泳道"
        dialog.callback = { lane -> viewModel.debugStore.putString("lane", lane.trim()) }
        dialog.show(activity.supportFragmentManager, "lane_input")
    }

    fun openVoiceDebugPage() {
        ActivityUtils.startActivity(Intent(ActivityUtils.getTopActivity() ?: return, ChatBotTestActivity::class.java))
    }

    fun openChatHalfScreen() {
        FlooRouter.build(Page.ROUTE_CHAT_BOX).navigate(false)
    }

    fun showTestDialog() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val builder = SimpleDialog.Builder(activity)
        builder.title = "弹窗测试"
        builder.message = "弹窗测试"
        builder.setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
        builder.build().show()
    }

    fun openTestPage() {
        ActivityUtils.startActivity(Intent(ActivityUtils.getTopActivity() ?: return, TestExpActivity::class.java))
    }

    fun restartApp() {
        AppUtils.relaunchApp(true)
    }
}
