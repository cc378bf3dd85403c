/*
 * Draws a weather symbol from a "U+XXXX" code string. WeatherIcon looks the code up in
 * weatherIconResFor and shows the matching drawable at the given dp size; when there is none, it
 * parses the code as a hex code point and shows that character as text. The composable follows the
 * Compose restart-group pattern, and on exit it registers a WeatherIconUpdater so a later
 * recomposition can call it again with the same arguments.
 */
package app.calendar.ui;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.dorbevo.sigma.chat.R;

import numeric.StringUtils;

import java.util.Locale;

public final class WeatherIconKt {
    public static final void WeatherIcon(String text, Modifier modifier, float f, Composer composer, int i, int i2) {
        Composer startRestartGroup = composer.startRestartGroup(1055028956);
        // Each parameter has a 3-bit slot in the changed flags, and its low two bits are tested: 6
        // for text, 48 for modifier and 384 for size. A slot the caller already filled is kept.
        // Otherwise changed() fills it, so an unchanged text adds 2 and a changed one adds 4. A
        // parameter flagged as defaulted in i2 (bits 1, 2 and 4) gets both bits set.
        int i3 = (i2 & 1) != 0 ? i | 6 : (i & 6) == 0 ? i | (startRestartGroup.changed(text) ? 4 : 2) : i;
        if ((i2 & 2) != 0) {
            i3 |= 48;
        } else if ((i & 48) == 0) {
            i3 |= startRestartGroup.changed(modifier) ? 32 : 16;
        }
        if ((i2 & 4) != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= startRestartGroup.changed(f) ? 256 : 128;
        }
        // The body is skipped only when every slot reports unchanged (2, 16 and 128) and bit 0 is
        // clear, which is when the mask 147 gives 146, and the composer also allows skipping.
        if ((i3 & 147) == 146 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // Defaults are applied only when the body actually runs: Modifier.Companion for the
            // modifier and 14 for the size.
            if ((i2 & 2) != 0) {
                modifier = Modifier.Companion;
            }
            if ((i2 & 4) != 0) {
                f = 14.0f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1055028956, i3, -1, "com.dorbevo.sigma.compose.trainingplan.component.WeatherIcon (WeatherIcon.kt:25)");
            }
            Integer weatherIconResFor2 = weatherIconResFor(text);
            if (weatherIconResFor2 != null) {
                // The two branches use different group keys, so the image and text branches keep
                // separate slot contents when a code switches between them.
                startRestartGroup.startReplaceableGroup(1422488608);
                ImageKt.Image(PainterResources_androidKt.painterResource(weatherIconResFor2.intValue(), startRestartGroup, 0), null, WeatherIconCompose.sizeDp(modifier, f), null, null, 0.0f, null, startRestartGroup, 48, 120);
                startRestartGroup.endReplaceableGroup();
            } else {
                startRestartGroup.startReplaceableGroup(1422662053);
                // No drawable for this code: render the code point itself as text.
                String str = null;
                try {
                    // After the U+ and u+ prefix removals, the rest is read in base 16. For
                    // example, "2614" gives 9748 and a single char, while "1F600" gives 128512,
                    // which is above 0xFFFF, so toChars returns a surrogate pair.
                    String hex = StringUtils.removePrefix(StringUtils.removePrefix(text, "U+"), "u+");
                    kotlin.text.CharsKt.checkRadix(16);
                    char[] chars = Character.toChars(Integer.parseInt(hex, 16));
                    str = new String(chars);
                } catch (Exception unused) {
                }
                // Text that is not hex, or a value outside the Unicode range, throws in parseInt
                // or toChars. The exception leaves str null, so nothing is drawn, though the group
                // is still closed.
                if (str != null) {
                    // Only the modifier's slot of the flags (mask 112) goes on, because the text
                    // passed is the converted character rather than the original code.
                    WeatherIconCompose.CenteredText(str, modifier, f, startRestartGroup, i3 & 112);
                }
                startRestartGroup.endReplaceableGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The updater is registered only when Compose returns a scope, and it stores the caller's
        // original i and i2 rather than the computed i3.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new WeatherIconUpdater(text, modifier, f, i, i2));
        }
    }

    // Maps a "U+XXXX" weather code point to its drawable, or null when there is none.
    public static final Integer weatherIconResFor(String str) {
        // Matching ignores case because the input is upper-cased with Locale.ROOT first, so
        // "u+26c5" also yields the partly-cloudy-day drawable. A null str throws, and any unlisted
        // code falls through to return null.
        switch (str.toUpperCase(Locale.ROOT)) {
            case "U+2600":
                return R.drawable.ic_weather_clear_day;
            case "U+2601":
                return R.drawable.ic_weather_cloudy;
            case "U+26C5":
                return R.drawable.ic_weather_partly_cloudy_day;
            case "U+2744":
                return R.drawable.ic_weather_snow;
            case "U+1F303":
                return R.drawable.ic_weather_partly_cloudy_night;
            case "U+1F319":
                return R.drawable.ic_weather_clear_night;
            case "U+1F327":
                return R.drawable.ic_weather_rain;
            case "U+1F32B":
                return R.drawable.ic_weather_fog;
            case "U+1F4A8":
                return R.drawable.ic_weather_wind;
            default:
                break;
        }
        return null;
    }
}
