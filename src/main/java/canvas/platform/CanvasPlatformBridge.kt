/*
 * Implements LocaleHost using the SellaVel context for toasts, the files directory and the screen
 * size. setCountry and setLanguage only show a long toast of their argument. getLocale reports
 * simplified Chinese while getSystemLocale reports Taiwan, and formatLocale turns a Locale into a
 * short code.
 */
package canvas.platform

import android.util.Size
import android.widget.Toast
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.utils.core.ScreenUtils
import java.io.File
import java.util.Locale

class CanvasPlatformBridge : LocaleHost {
    override fun setCountry(country: String) {
        Toast.makeText(SellaVel.getInstance().context, "scheme跳转:$country", Toast.LENGTH_LONG).show()
    }

    override fun setLanguage(language: String) {
        Toast.makeText(SellaVel.getInstance().context, language, Toast.LENGTH_LONG).show()
    }

    // 只回调第一个参数，传入 filesDir 下 libj2v8.so 的绝对路径
    override fun observe(orderCallback: (Any?) -> Any?, saveOrder: (Any?) -> Any?) {
        orderCallback(File(SellaVel.getInstance().context.filesDir, "libj2v8.so").absolutePath)
    }

    override fun getLocale(): Locale = Locale.SIMPLIFIED_CHINESE // 中文简体

    override fun getSystemLocale(): Locale = Locale.TAIWAN // 繁体台湾

    override fun getSize(): Size {
        val width = ScreenUtils.getScreenWidth(SellaVel.getInstance().context)
        val height = ScreenUtils.getScreenHeight(SellaVel.getInstance().context)
        return Size(width, height)
    }

    /**
     * Matching uses Locale equality, so getLocale() maps to "zh_cn" because SIMPLIFIED_CHINESE
     * equals CHINA, while Locale.FRANCE or a "ru_RU" locale carries a country, matches no branch
     * and falls back to "en_us".
     */
    override fun formatLocale(locale: Locale): String = when (locale) {
        Locale.CHINA -> "zh_cn"
        Locale.TAIWAN -> "zh_tw"
        Locale.US, Locale.ENGLISH -> "en_us"
        Locale.FRENCH -> "fr"
        Locale("ru") -> "ru"
        Locale("es", "ES") -> "es"
        Locale.JAPANESE -> "ja"
        Locale.KOREAN -> "ko"
        else -> "en_us" // 默认回退
    }

    override fun recreate() { /* 空实现 */ }
    override fun clearOverride() { /* 空实现 */ }
}
