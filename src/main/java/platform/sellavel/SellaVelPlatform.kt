/*
 * Implements LocaleHost with fixed choices: both the app and the system locale are simplified
 * Chinese, and the screen size comes from ScreenUtils using the SellaVel instance's context.
 * setCountry only navigates the router to the given URL, setLanguage only toasts the string, and
 * recreate and clearOverride do nothing. observe loads the j2v8 native library and reports either
 * its expected path or an error message.
 */
package platform.sellavel

import android.util.Size
import android.widget.Toast
import app.router2.FlooRouter
import canvas.platform.LocaleHost
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.utils.core.ScreenUtils
import java.io.File
import java.util.Locale

class SellaVelPlatform : LocaleHost {
    override fun setCountry(url: String) {
        FlooRouter.build(url)
            .navigate(false)
    }
    override fun getLocale(): Locale = Locale.SIMPLIFIED_CHINESE

    override fun getSystemLocale(): Locale = Locale.SIMPLIFIED_CHINESE

    override fun getSize(): Size {
        val canvas = SellaVel.getInstance()
        val context = canvas.context
        return Size(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context))
    }

    override fun setLanguage(language: String) {
        val canvas = SellaVel.getInstance()
        val context = canvas.context

        Toast.makeText(context, language, Toast.LENGTH_SHORT).show()

    }

    /**
     * Matching uses Locale equality. For example, getLocale's SIMPLIFIED_CHINESE equals CHINA and
     * gives zh_cn, and TAIWAN gives zh_tw. ENGLISH matches only the bare language en, while UK
     * falls to the default zh_cn.
     */
    override fun formatLocale(locale: Locale): String {
        return when(locale){
            Locale.CHINA-> "zh_cn"
            Locale.TAIWAN-> "zh_tw"
            Locale.US, Locale.ENGLISH-> "en_us"
            else-> "zh_cn"
        }
    }

    override fun recreate() {
    }

    override fun clearOverride() {
    }

    override fun observe(onSuccess: (Any?) -> Any?, onFailure: (Any?) -> Any?) {
        try {
            // Only UnsatisfiedLinkError is caught. The path passed to onSuccess is built from
            // nativeLibraryDir and is not returned by loadLibrary.
            System.loadLibrary("j2v8")
            val canvas = SellaVel.getInstance()
            val context = canvas.context
            val libDir = context.applicationInfo.nativeLibraryDir
            val libPath = File(libDir, "libj2v8.so").absolutePath

            onSuccess.invoke(libPath)
        } catch (e: UnsatisfiedLinkError) {
            onFailure.invoke("System.loadLibrary(j2v8) failed: ${e.message}")
        }
    }
}
