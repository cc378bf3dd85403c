/*
 * Detects which vendor Android build the device runs and exposes the answer as lazily computed
 * flags. Detection probes vendor system properties through getprop in a fixed order, then falls
 * back to the build display string and the manufacturer. The first result is cached in romName, so
 * later matchesRom calls are plain string comparisons. Each lazy flag is computed on first access.
 */
package devicecompat

import android.os.Build
import android.text.TextUtils
import app.log.AppLog
import app.log.LogBusiness
import lang.SynchronizedLazy
import okhttp3.internal.closeQuietly
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object RomUtil {

    /**
     * Null until the first matchesRom call, after which it alone decides every later match.
     * Assigning it from outside overrides detection.
     */
    var romName: String? = null

    val hasMinNavBarSetting by lazy { matchesRom("EMUI") }
    val isMiui by lazy { matchesRom("MIUI") }
    val hasGestureNavSetting by lazy { matchesRom("VIVO") }

    init {
        // Created but not kept
        lazy { matchesRom("OPPO") }
    }

    val sSupportNewApi by lazy { matchesRom("FLYME") }

    init {
        // Created but not kept
        lazy { matchesRom("QIKU") || matchesRom("360") }
    }

    /**
     * Samsung detection by a manufacturer substring, independent of romName. The property below
     * delegates to this holder.
     */
    @JvmField
    val isSamsung = SynchronizedLazy { Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("samsung") }
    val hasHideNavBarSetting by isSamsung


    fun matchesRom(
        matcher: String
    ): Boolean {
        var z: Boolean
        // Example: if ro.miui.ui.version.name is set, the first call stores MIUI, and later
        // matchesRom("MIUI") returns true and matchesRom("EMUI") false without reading properties
        // again.
        if (romName != null) {
            z = romName == matcher
        } else {
            // Order matters: a device setting several of these properties is classified by the
            // first one found.
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                romName = "MIUI"
                z = "MIUI" == matcher
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
                romName = "EMUI"
                z = "EMUI" == matcher
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                romName = "OPPO"
                z = "OPPO" == matcher
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
                romName = "VIVO"
                z = "VIVO" == matcher
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))) {
                romName = "SMARTISAN"
                z = "SMARTISAN" == matcher
            } else {
                // With no known property, a FLYME display string wins, and otherwise the
                // upper-cased manufacturer becomes the name. Because the comparison is
                // case-sensitive, matchers must be upper case to match.
                val display = Build.DISPLAY
                if (display != null && display.uppercase(Locale.getDefault()).contains("FLYME")) {
                    romName = "FLYME"
                } else {
                    romName = Build.MANUFACTURER.uppercase(Locale.getDefault())
                }
                z = romName == matcher
            }
        }
        return z
    }

    // Reads a system property through the getprop command
    fun getSystemProperty(
        propName: String
    ): String? {
        var bufferedReader: BufferedReader? = null
        var process: Process? = null
        return try {
            // Only the first output line is read, and an empty or missing line counts as absent
            // through TextUtils.isEmpty.
            process = Runtime.getRuntime().exec("getprop $propName")
            bufferedReader = BufferedReader(
                InputStreamReader(
                    process.inputStream
                ), 1024
            )
            val line = bufferedReader.readLine()
            bufferedReader.close()
            line
        } catch (e: IOException) {
            AppLog.logError(
                LogBusiness.COMMON_LOG,
                "RomUtil",
                "Unable to read prop $propName",
                e
            )
            null
        } finally {
            // Closing again after the explicit close in the try covers the path where an exception
            // skipped it.
            bufferedReader?.closeQuietly()
            process?.destroy()
        }
    }
}
