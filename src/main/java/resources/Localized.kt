package resources

import app.resources.LanguageManager

/** The text of this string resource in the app's current language. */
fun Int.localized(): String = LanguageManager.getLocalizedString(this)
