/*
 * Handles each API response in the flow. A failed response, or one with null data, throws
 * IOException, which EmojiManager catches. Otherwise the list is stored in both cachedEmojiPack
 * and the caller's result reference. With several emissions, the last one wins.
 */
package emoji

import app.emoji.EmojiResponse
import app.emoji.EmojiWrapDto
import app.log.AppLog
import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import java.io.IOException

class EmojiPackCollector(private val resultRef: Ref.ObjectRef<List<EmojiWrapDto>>) : FlowCollector<BaseResponse<EmojiResponse>> {
    override suspend fun emit(value: BaseResponse<EmojiResponse>) {
        AppLog.logError("EmojiManager", "preloadEmojiPack result 222, $value")

        if (!value.success) {
            throw IOException("API Error (code: ${value.code}): ${value.msg}")
        }

        val wrapDtoList = value.data?.emojiWrapDtoList

        if (wrapDtoList != null) {
            EmojiManager.cachedEmojiPack = wrapDtoList
            resultRef.element = wrapDtoList
        } else {
            throw IOException("Empty data (code: ${value.code})")
        }
    }
}
