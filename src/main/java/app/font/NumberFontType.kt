package app.font

/**
 * The number faces shipped in the app's assets, each with its asset path.
 */
enum class NumberFontType(val assetPath: String) {
    NUMBER_BOLD("fonts/REDNumber-Bold.otf"),
    NUMBER_MEDIUM("fonts/REDNumber-Medium.ttf"),
    NUMBER_REGULAR("fonts/REDNumber-Regular.ttf"),
}
