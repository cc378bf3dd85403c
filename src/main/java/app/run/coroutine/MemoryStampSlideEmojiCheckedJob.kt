/*
 * Posts the same EmojiCheckedEvent to the same bus key as MemoryStampEmojiCheckedJob, so
 * subscribers cannot tell which job sent it; a null stamp gives null fields.
 */
package app.run.coroutine

import app.event.EmojiCheckedEvent
import app.vo.EmojiSectionVo.EmojiVo
import com.ixrara.slytherin.core.utils.LittleBus

internal class MemoryStampSlideEmojiCheckedJob(
    private val stamp: EmojiVo?,
) {
    suspend fun notifyEmojiChecked() {
        LittleBus.getEventBus<EmojiCheckedEvent>("event_memory_stamp_emoji_checked")
            .post(EmojiCheckedEvent(stamp?.name, stamp?.unicode, stamp?.toEmojiString()))
    }
}
