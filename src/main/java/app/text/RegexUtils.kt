package app.text

/**
 * The first match of a regular expression in a text, as text or as a whole number.
 */
object RegexUtils {

    /** The first match of [pattern] in [input], or [default] when nothing matches. */
    @JvmStatic
    fun firstMatch(input: String?, pattern: String, default: String): String =
        input?.let { Regex(pattern).find(it)?.value } ?: default

    /**
     * The first match of [pattern] in [input] read as an Int (surrounding blanks ignored), or -1 when
     * nothing matches or the match is not a whole number.
     */
    @JvmStatic
    fun firstMatchInt(input: String?, pattern: String): Int =
        firstMatch(input, pattern, "").trim().toIntOrNull() ?: -1
}
