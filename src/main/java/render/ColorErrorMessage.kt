package render

/**
 * Lazy message for a colour string that doesn't parse, formatted only on invoke.
 */
class ColorErrorMessage(private val colorStr: String) : () -> String {
    override fun invoke(): String {
        return "colorVal is invalid $colorStr"
    }
}
