/*
 * Extracts query-style parameters from the whitespace-stripped clipboard text using regexes, and
 * handles invite data found there. Each handler calls extractParam, which takes the first match's
 * capture group and URL-decodes it, and stores only non-blank values in the default KeyValueStore.
 * The calorie handler also opens the activity home screen. The inviter handler ignores the
 * signed-in user's own ID and clears the clipboard.
 */
package app.clipboard

import android.content.Context
import app.account3.AccountManager
import app.log.AppLog
import app.storage.KeyValueStore
import calorie.manager.CalorieInviteLauncher
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * 剪切板参数公共提取 + 邀请相关处理器
 */
object ClipboardParser {
    // 匹配 # 包裹的短链接
    internal val shortUrlPattern: Pattern = Pattern.compile("#(https?://[^\\s#]+)#")

    // 参数提取用的正则
    internal val deeplinkPattern: Pattern = Pattern.compile("deeplink=([^&]+)")
    /**
     * The [^&]+ group captures up to the next '&' or the end. For example, "a?userId=42&x=1" gives
     * "42". The match is case-sensitive, so "inviterUserId=" does not match here.
     */
    internal val userIdPattern: Pattern = Pattern.compile("userId=([^&]+)")
    private val inviterUserIdPattern: Pattern = Pattern.compile("inviterUserId=([^&]+)")
    private val inviteCodePattern: Pattern = Pattern.compile("inviteCode=([^&]+)")
    private val sourcePattern: Pattern = Pattern.compile("source=([^&]+)")
    private val scenePattern: Pattern = Pattern.compile("scene=([^&]+)")

    /**
     * 按指定正则从解析后的文本中提取参数值（自动 URL 解码）
     */
    fun extractParam(input: String, pattern: Pattern, paramName: String): String? {
        // Only the first occurrence is used. "inviteCode=ab%20c" decodes to "ab c". A malformed
        // escape makes decode throw, which is logged and returns null.
        return try {
            val matcher = pattern.matcher(input)
            if (matcher.find()) {
                val value = matcher.group(1)
                URLDecoder.decode(value, "UTF-8")
            } else {
                null
            }
        } catch (e: Exception) {
            AppLog.logError("ClipboardParser", "提取${paramName}失败", e)
            null
        }
    }

    /**
     * 处理夏日卡路里邀请活动参数
     *
     * @param context 命中邀请场景时用于跳转活动主页
     */
    fun applyCalorieInvite(context: Context, input: String) {
        // 命中 scene=calorie 或活动链接时：保存 inviteCode/source，并跳转活动主页
        val sceneValue = extractParam(input, scenePattern, "scene")
        // Either condition is enough; a link containing the activity path triggers this even
        // without a scene parameter.
        if (sceneValue == "calorie" || input.contains("activity/summer-calorie-invite")) {
            val inviteCode = extractParam(input, inviteCodePattern, "inviteCode")
            if (!inviteCode.isNullOrBlank()) {
                // A missing or blank value leaves any previously stored code in place rather than
                // overwriting it.
                KeyValueStore.getDefault().putString2("calorieInviteCode", inviteCode)
            }
            val source = extractParam(input, sourcePattern, "source")
            if (!source.isNullOrBlank()) {
                KeyValueStore.getDefault().putString2("calorieSource", source)
            }
            AppLog.logDebug("ClipboardParser", "命中夏日卡路里邀请场景，跳转活动主页: inviteCode=$inviteCode, source=$source")
            // The launch happens whether or not inviteCode or source was found.
            CalorieInviteLauncher.launchCalorieHome(context, null)
        }
    }

    /**
     * 提取邀请人ID并保存
     */
    internal fun saveInviterUserId(context: Context, input: String) {
        val inviterUserId = extractParam(input, inviterUserIdPattern, "inviterUserId")
        if (!inviterUserId.isNullOrBlank()) {
            val currentUserId = AccountManager.getUserId2()
            // If the inviter ID differs from getUserId2's result, it is stored, overwriting any
            // earlier inviter.
            if (inviterUserId != currentUserId) {
                KeyValueStore.getDefault().putString2("inviterUserId", inviterUserId)
                AppLog.logDebug("ClipboardParser", "已保存邀请人用户ID: $inviterUserId")
            } else {
                // The clipboard is cleared, but the calling coroutine already holds the text and
                // continues with short-URL extraction.
                AppLog.logDebug("ClipboardParser", "邀请人为当前用户自己，忽略并清除剪切板: $inviterUserId")
                // 清除剪切板，避免下次扫描
                ClipboardHelper.clearClipboard(context)
            }
        } else {
            AppLog.logDebug("ClipboardParser", "剪切板内容未包含 inviterUserId")
        }
    }
}
