/*
 * Registers the app's typefaces with React Native's ReactFontManager under fixed family names, all
 * for style 0, the normal style. FontLoader.getTypeface index 0 feeds font_normal and index 1
 * feeds font_bold, and the three number families each take the matching NumberFontType weight.
 */
package app.api

import android.app.Application
import app.font.FontLoader
import app.font.NumberFontType
import com.facebook.react.views.text.ReactFontManager

class FontInitializer(val application: Application) : () -> Unit {
    override fun invoke() {
        val application = this.application
        ReactFontManager.getInstance().setTypeface("font_normal", 0, FontLoader.getTypeface(0, application))
        ReactFontManager.getInstance().setTypeface("font_bold", 0, FontLoader.getTypeface(1, application))
        ReactFontManager.getInstance().setTypeface("font_number_bold", 0, FontLoader.getNumberTypeface(application, NumberFontType.NUMBER_BOLD))
        ReactFontManager.getInstance().setTypeface("font_number_medium", 0, FontLoader.getNumberTypeface(application, NumberFontType.NUMBER_MEDIUM))
        ReactFontManager.getInstance().setTypeface("font_number_regular", 0, FontLoader.getNumberTypeface(application, NumberFontType.NUMBER_REGULAR))
    }
}
