/*
 * Checks that a language choice stored in the "language" preferences is applied when the
 * application gets a configuration change. After the change, the app's resources switch to
 * Japanese, a registered LanguageManager listener hears the new locale, and LanguageHelper reports
 * "ja". A first change with value 0 sets a known starting point before the listener is added, so
 * the listener hears only the switch to Japanese.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import app.resources.LanguageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("language", Context.MODE_PRIVATE)
    private var heard: Locale? = null
    /**
     * Only the new locale is kept; the listener's other two arguments are ignored.
     */
    private val listener = LanguageManager.LocaleChangeListener { _, newLocale, _ -> heard = newLocale }

    @After
    fun forget() {
        // The listener list is reached through LanguageManager and outlives the test, so the
        // listener is removed along with the stored choice.
        LanguageManager.listeners.remove(listener)
        prefs.edit().remove("language").commit()
    }

    @Test
    fun aChosenLanguageIsAppliedWhenTheConfigurationChanges() {
        prefs.edit().putInt("language", 0).commit()
        app.onConfigurationChanged(Configuration(app.resources.configuration))
        LanguageManager.listeners.add(listener)
        // the language page stores its choice (2: Japanese); the system then reports a configuration change
        prefs.edit().putInt("language", 2).commit()
        app.onConfigurationChanged(Configuration(app.resources.configuration))
        assertEquals("ja", app.resources.configuration.locales[0].language)
        assertEquals(Locale.JAPANESE, heard)
        assertEquals("ja", LanguageHelper.getLanguageCode(app))
    }
}
