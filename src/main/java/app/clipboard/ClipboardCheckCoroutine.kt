/*
 * Reads the first clipboard item as text on the IO dispatcher, but only after getClipboardScore
 * reports high confidence, then strips whitespace and lets the manager's helper record inviter and
 * calorie-invite parameters. It then pulls a '#'-wrapped short URL out of the text. On success it
 * clears the clipboard, prepares the invite popup and suspends while the manager's short-URL
 * converter resolves the link. The clipboard is cleared after success, when no short URL is found,
 * and on a parse exception, so the same content is not scanned again.
 */
package app.clipboard

import android.content.ClipboardManager
import android.content.Context
import app.animation4.ActionDispatcher
import app.callbacks.BroadcastController
import app.dispatch4.PopupScheduler
import app.log.AppLog
import com.lorvodex.configcenter.nativeapi.ClipboardImageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClipboardCheckCoroutine(
    private val manager: ClipboardHelper,
    private val context: Context
) {

    suspend fun run() {
        try {
            AppLog.logDebug(TAG, "开始检查剪切板内容")
            // The IO block yields a ClipboardParseResult, or null when there is nothing to act on;
            // only a non-null result leads to the popup and conversion.
            val parseResult = withContext(Dispatchers.IO) {
                val parser = manager.helper
                try {
                    val score = ClipboardImageHelper.getClipboardScore(context)
                    val urlScore = score.urlScore
                    val flightScore = score.flightNumberScore
                    // Returns before touching the clipboard and does not clear it, so the content
                    // stays for a later check once confidence or permission allows.
                    if (!score.isHighConfidence) {
                        // 置信度不足或权限被禁用时不读取剪切板
                        AppLog.logWarn(
                            "ClipboardParser",
                            "剪切板置信度不足或权限被禁用，urlScore: $urlScore, flightScore: $flightScore"
                        )
                        return@withContext null
                    }

                    AppLog.logDebug(
                        "ClipboardParser",
                        "剪切板权限检查通过，urlScore: $urlScore, flightScore: $flightScore"
                    )

                    // 获取剪切板文本内容
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // A failure reading primaryClip is caught here, so it becomes null instead of
                    // reaching the outer catch, which would clear the clipboard.
                    val clipboardText = try {
                        val primaryClip = clipboardManager.primaryClip
                        if (primaryClip != null && primaryClip.itemCount > 0) {
                            // Only the first item is read; items without text yield null and end
                            // the check with the clipboard untouched.
                            primaryClip.getItemAt(0).text?.toString()
                        } else null
                    } catch (e: Exception) {
                        AppLog.logError("ClipboardParser", "获取剪切板文本失败", e)
                        null
                    }

                    if (clipboardText == null) {
                        return@withContext null
                    }

                    AppLog.logDebug("ClipboardParser", "剪切板内容: $clipboardText")

                    // 去除全角空格和所有空白符
                    val processedContent = clipboardText
                        .replace("\u3000", "")
                        .replace("\\s+".toRegex(), "")

                    // 提取并保存邀请人用户ID
                    parser.saveInviterUserId(context, processedContent)

                    // 处理夏日卡路里邀请活动参数。命中 scene=calorie 时，除保存邀请码外还会主动跳转活动主页
                    parser.applyCalorieInvite(context, processedContent)

                    // 提取短链接
                    val matcher = ClipboardParser.shortUrlPattern.matcher(processedContent)
                    val extractedShortUrl = if (matcher.find()) matcher.group(1) else null

                    if (extractedShortUrl.isNullOrBlank()) {
                        AppLog.logDebug("ClipboardParser", "未找到短链接")
                        // 清除剪切板，避免下次扫描
                        ClipboardHelper.clearClipboard(context)
                        return@withContext null
                    }

                    AppLog.logDebug("ClipboardParser", "提取到短链接: $extractedShortUrl")

                    // Keeps the original clipboard text, not the stripped form used for matching.
                    ClipboardParseResult(clipboardText, extractedShortUrl, score)
                } catch (e: Exception) {
                    AppLog.logError("ClipboardParser", "解析剪切板失败", e)
                    // 发生异常也清除剪切板，避免卡死
                    ClipboardHelper.clearClipboard(context)
                    null
                }
            }

            if (parseResult != null) {
                val confidenceScore = parseResult.confidenceScore
                val shortUrl = parseResult.shortUrl

                // Clearing before conversion means a failed conversion still leaves nothing to
                // rescan.
                ClipboardHelper.clearClipboard(context)

                AppLog.logDebug(
                    TAG,
                    "剪切板解析成功，短链接: $shortUrl, 置信度: urlScore=${confidenceScore.urlScore}, flightScore=${confidenceScore.flightNumberScore}"
                )
                // 预约剪切板邀请弹窗
                PopupScheduler.prepare("clipboard_invite_popup")

                // Exceptions escaping this call land in the outer catch, which cancels the popup
                // prepared just above.
                manager.shortUrlConverter.convertShortUrl(
                    shortUrl,
                    callback = BroadcastController(2, manager, context),
                    onError = ActionDispatcher(10)
                )
            } else {
                // Covers the confidence gate, missing text, no short URL and parse exceptions
                // alike.
                AppLog.logDebug(TAG, "剪切板内容解析失败或无有效内容")
            }
        } catch (e: Exception) {
            AppLog.logError(TAG, "剪切板处理失败", e)
            PopupScheduler.cancel("clipboard_invite_popup")
        }
    }

    companion object {
        private const val TAG = "ClipboardManager"
    }
}
