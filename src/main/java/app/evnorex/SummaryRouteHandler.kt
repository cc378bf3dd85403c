/*
 * Handles a bridged route by parsing its URL into chat arguments and starting ChatDialogActivity
 * directly. It returns false only when the request has no URL.
 */
package app.evnorex

import android.content.Context
import android.content.Intent
import app.bridge8.BaseBridgeHandler
import app.log.AppLog
import com.therouter.router.Navigator
import app.speech2.DeepLinkParser
import com.dorbevo.sigma.chat.dialog.ChatDialogActivity

class SummaryRouteHandler : BaseBridgeHandler() {
    override fun handleRequest(context: Context, request: Navigator): Boolean {
        // 拦截 Summary Route
        val url = request.url ?: return false
        
        // 从链接解析会话参数
        val args = DeepLinkParser.createSportSummaryArgs(url)
        
        // sport_summary 场景且未解析出 entrance 时，默认 entrance 为 sport_note
        val finalArgs = if (args.entrance == null && args.chatScene == "sport_summary") {
            // Example: a parsed link with chatScene "sport_summary" and no entrance gets entrance
            // "sport_note"; any other scene, or an existing entrance, passes through unchanged.
            args.copy(entrance = "sport_note")
        } else {
            args
        }
        
        // 使用 intent 直接启动 ChatDialogActivity
        val intent = Intent(context, ChatDialogActivity::class.java).apply {
            putExtra("extra_chat_args", finalArgs)
            // NEW_TASK lets startActivity succeed when context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        AppLog.logInfo("Sig-Util-SummaryRoute", "Intercepted summary route and launched ChatDialogActivity: $url")
        return true
    }
}
