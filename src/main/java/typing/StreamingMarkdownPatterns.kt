package typing

/**
 * Patterns that TypingTextView uses to keep half-typed Markdown from showing raw while a reply
 * streams in. In the delimited patterns group 1 is the delimiter (the same text closes the match);
 * in [linkPattern] group 1 is the link text.
 */
object StreamingMarkdownPatterns {

    /** Markers that open and close in pairs: bold, strike-through and code fences. */
    val pairedMarkerPattern = Regex("""```|\*\*|__|~~""")

    /** The typed start of a line that is only a block marker so far (heading, quote, list item). */
    val incompleteLinePattern = Regex("""\s*(#{1,6}|>|[-*+]|\d+[.)])\s*""")

    /** The typed start of a line that is only an opening inline marker so far. */
    val incompleteMarkerPattern = Regex("""\s*(\*{1,3}|_{1,3}|`{1,3}|~{1,2}|!?\[)""")

    /** A line that renders as a whole once complete: a table row or a horizontal rule. */
    val pendingLinePattern = Regex("""\s*(\|.*|([-*_]\s*){3,})""")

    val codeBlockPattern = Regex("""(```)[\s\S]*?\1""")

    val inlineCodePattern = Regex("""(`)[^`\n]+\1""")

    val strongPattern = Regex("""(\*\*|__)(?=\S)[^\n]+?(?<=\S)\1""")

    val emphasisPattern = Regex("""(?<![*_])([*_])(?![*_\s])[^\n]+?(?<![\s*_])\1(?![*_])""")

    val linkPattern = Regex("""!?\[([^\]\n]+)]\([^)\s]+\)""")
}
