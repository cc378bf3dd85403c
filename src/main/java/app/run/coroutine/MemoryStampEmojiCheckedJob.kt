/*
 * Posts an EmojiCheckedEvent built from an emoji stamp on the event_memory_stamp_emoji_checked
 * bus; a null stamp makes all three fields null.
 */
package app.run.coroutine

import app.event.EmojiCheckedEvent
import app.vo.EmojiSectionVo.EmojiVo
import com.ixrara.slytherin.core.utils.LittleBus

internal class MemoryStampEmojiCheckedJob(
    private val stamp: EmojiVo?,
) {
    suspend fun notifyEmojiChecked() {
        LittleBus.getEventBus<EmojiCheckedEvent>("event_memory_stamp_emoji_checked")
            .post(EmojiCheckedEvent(stamp?.name, stamp?.unicode, stamp?.toEmojiString()))
    }
}
