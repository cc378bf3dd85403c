/*
 * Holds an emoji section and its emojis; each emoji turns its "U+hex" code text into a string, or
 * null when that text is invalid.
 */
package app.vo

import app.vo.EmojiSectionVo.EmojiVo
import java.util.regex.Pattern

/**
 * 表情分组布局数据
 */
data class EmojiSectionVo(
    val sectionId: Long = 0L,
    val sectionName: String? = null,
    val emojiList: List<EmojiVo> = emptyList(),
) {

    /**
     * 表情单元数据
     */
    data class EmojiVo(
        val id: Long = 0L,
        val name: String? = null,
        val unicode: String? = null,
        val size: Float? = null
    ) {
        /**
         * 获取表情字符串
         * 0x10000 ~ 0x10FFFF 需要占用4个字节
         */
        fun toEmojiString(): String? {
            if (unicode.isNullOrEmpty()) return null
            try {
                // unicode 需匹配格式 ^U\+[0-9A-Fa-f]{4,6}$
                if (!Pattern.compile("^U\\+[0-9A-Fa-f]{4,6}$")
                        .matcher(unicode).matches()
                ) return null
                // Skips "U+" and parses the hex digits, e.g. "U+1F600" gives 0x1F600; six digits
                // can exceed 0x10FFFF, so validity is checked next.
                val codePoint: Int = unicode!!.substring(2).toInt(16)
                if (Character.isValidCodePoint(codePoint)) {
                    // Code points above 0xFFFF yield two surrogate chars.
                    val chars = Character.toChars(codePoint)
                    return String(chars)
                }
            } catch (ignore: Exception) {
            }
            return null
        }
    }
}
