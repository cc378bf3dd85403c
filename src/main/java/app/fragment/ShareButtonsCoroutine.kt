/*
 * Builds the fragment's share data by running two tasks at once inside one coroutineScope:
 * composing a share card file and fetching share text. Both results are awaited, then the
 * ShareBean is assembled on the main thread and stored in the shared ref. Each result has a
 * fallback: a missing card uses the dto's media URL, and missing or blank text uses the dto's name
 * and content.
 */
package app.fragment

import kotlinx.coroutines.flow.first
import android.net.Uri
import app.log.AppLog
import fragment.ShareTextFlow
import app.share8.ShareTemplateItem
import app.share8.ShareTextRequest
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * 同时生成分享卡片和拉取分享文案，两者完成后在主线程组装 ShareBean
 */
class ShareButtonsCoroutine(
    private val fragment: PieceFragment,
    private val dto: FragmentDto,
    private val shareBeanRef: Ref.ObjectRef<ShareBean?>
) {

    suspend fun run() {
        coroutineScope {
            val composeDeferred = async {
                // requireContext sits outside the try, so its exception is not turned into null;
                // it fails the scope and cancels the sibling fetch.
                val applicationContext = fragment.requireContext().applicationContext
                try {
                    ShareCardComposer.createShareCard(applicationContext, dto)
                } catch (e: Exception) {
                    AppLog.logDebug("ShareCardComposer", "compose failed: " + e.message)
                    null
                }
            }
            val shareTextDeferred = async {
                // 拉取失败时返回 null，使用 dto 中的文案
                runCatching {
                    val request = ShareTextRequest(listOf("single_fragment_share_text"))
                    val shareTexts = fragment.shareRepository.api.getShareTexts(request)
                    ShareTextFlow(shareTexts).first() as ShareTemplateItem
                }.getOrNull()
            }
            // Both tasks are already running, so the order of the awaits does not change the total
            // wait.
            val card = composeDeferred.await()
            val shareText = shareTextDeferred.await()
            withContext(Dispatchers.Main) {
                // When the binding is null, the ref is left as it was.
                if (fragment.binding == null) return@withContext
                // A blank fetched title falls back to dto.name, then to an empty string; for
                // example, a title of "  " uses dto.name.
                val title = shareText?.title?.takeIf { it.isNotBlank() } ?: dto.name ?: ""
                val desc = shareText?.content?.takeIf { it.isNotBlank() } ?: dto.content ?: ""
                // The card is used only if composition returned a file that still exists on disk.
                val cardUrl = if (card != null && card.exists()) {
                    AppLog.logDebug("PieceFragment", "share card composed: " + card.absolutePath)
                    Uri.fromFile(card).toString()
                } else {
                    dto.mediaUrl ?: ""
                }
                // The xhs title and description repeat the general ones, and the link is always
                // empty.
                shareBeanRef.element = ShareBean.Builder()
                    .card(cardUrl)
                    .cover(dto.mediaUrl ?: "")
                    .link("")
                    .title(title)
                    .desc(desc)
                    .xhsTitle(title)
                    .xhsDesc(desc)
                    .build()
            }
        }
    }
}
