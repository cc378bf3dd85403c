/*
 * Captures the List<EmojiWrapDto> type so Gson can deserialize a generic list.
 */
package emoji

import app.emoji.EmojiWrapDto
import com.google.gson.reflect.TypeToken

class EmojiListTypeToken : TypeToken<List<EmojiWrapDto>>() {
}
