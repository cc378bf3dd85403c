package app.locale

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import app.log.AppLog
import app.resources.LanguageManager
import app.resources.LocaleResolver
import com.lorvodex.utils.XYUtilsCenter
import java.util.Locale

object LanguageHelper {
    /** The helper itself, as Java callers name it. */
    @JvmField
    val instance: LanguageHelper = this
    lateinit var application: Application
    /**
     * Insertion order is the contract for the saved index: 0 is zh_cn, 1 en_us, 2 ja, 3 ko, 4 de.
     * Reordering or inserting entries changes what stored indices mean.
     */
    val supportedLocales = linkedMapOf(
        "zh_cn" to Locale.SIMPLIFIED_CHINESE,
        "en_us" to Locale.ENGLISH,
        "ja" to Locale.JAPANESE,
        "ko" to Locale.KOREAN,
        "de" to Locale.GERMAN
    )

    /**
     * Stays null until the first setApplicationLanguage call, which seeds it from the current
     * resources.
     */
    private var currentLocale: Locale? = null

    /**
     * Attempts to find the saved language preference of the user.
     * If no saved preference is found, the system's language will be used.
     * If the system's language is Chinese, Chinese will be used.
     * Otherwise, English will be used.
     * @param context The application context.
     * @return The locale to be used.
     */
    @JvmStatic
    fun resolveLocale(context: Context): Locale {
        // A saved index wins over the system language; for example, 2 gives Locale.JAPANESE.
        val savedIndex = getSavedLanguageIndex(context)
        if (savedIndex >= 0 && savedIndex < supportedLocales.size) {
            return supportedLocales.values.toList()[savedIndex]
        }
        var isSystemChinese = false
        try {
            // 读取系统首选语言
            val systemLocale = Resources.getSystem().configuration.locales[0]
            // 判断是否为中文（兼容 zh / zh-CN / zh-TW 等）
            val isChinese = systemLocale?.language == Locale.CHINESE.language
            AppLog.logInfo(
                "LanguageHelper",
                "isSystemChinese: locale=$systemLocale, isChinese=$isChinese"
            )
            isSystemChinese = isChinese
        } catch (e: Throwable) {
            AppLog.logError("LanguageHelper", "isSystemChinese error:$e")
        }
        return if (isSystemChinese) Locale.SIMPLIFIED_CHINESE else Locale.ENGLISH
    }

    /**
     * 获取语言代码
     * @param context 应用上下文
     * @return 语言代码，例如 "zh_cn", "en_us"
     */
    @JvmStatic
    fun getLanguageCode(context: Context): String {
        val locale = resolveLocale(context)
        // Matches by Locale equality, so Locale.ENGLISH maps to "en_us" and SIMPLIFIED_CHINESE to
        // "zh_cn".
        return supportedLocales.entries.firstOrNull { it.value == locale }?.key
            ?: LocaleResolver.resolveDefault(locale)
    }

    /**
     * Get a saved language index.
     * @param context The application context.
     * @return The saved language index.
     */
    @JvmStatic
    fun getSavedLanguageIndex(context: Context): Int {
        val prefs = context.getSharedPreferences("language", Context.MODE_PRIVATE)
        // A missing key gives -1. A stored index outside the table also becomes -1, which means
        // follow the system.
        val savedIndex = prefs.getInt("language", -1)
        return if (savedIndex in 0 until supportedLocales.size) savedIndex else -1
    }

    /** True for Chinese, Japanese or Korean; also true before [application] is set. */
    @JvmStatic
    fun isJapaneseOrKorean():Boolean{
        // Each check re-reads SharedPreferences through getLanguageCode, so this can read them up
        // to three times.
        return isChineseLocale() || (::application.isInitialized && getLanguageCode(application) == "ja") || (::application.isInitialized && getLanguageCode(application) == "ko")
    }

    /** True for Chinese; also true before [application] is set. */
    @JvmStatic
    fun isChineseLocale():Boolean{
        // Defaults to Chinese before application is set.
        if (!::application.isInitialized) {
            return true
        }
        return getLanguageCode(application) == "zh_cn"
    }

    /**
     * Sets the application language.
     * @param isFollowSystem Forwarded to the language-change listeners.
     */
    @JvmStatic
    fun setApplicationLanguage(isFollowSystem: Boolean) {
        // Before application is set, nothing is applied and no listener is told.
        if (!::application.isInitialized) {
            AppLog.logWarn("LanguageHelper", "setApplicationLanguage skipped: application not initialized")
            return
        }
        val app = application
        val resources: Resources = app.resources
        val config: Configuration = resources.configuration
        val dm: DisplayMetrics = resources.displayMetrics
        // On the first call, the baseline is whatever locale the resources already hold. Listeners
        // fire only if the choice differs from that.
        val oldLocale = currentLocale ?: resources.configuration.locales[0]
        currentLocale = oldLocale

        // 每次都基于 SharedPreferences 计算最新选择
        val savedIndex = getSavedLanguageIndex(app)
        val locale = if (savedIndex in 0 until supportedLocales.size) {
            supportedLocales.values.toList()[savedIndex]
        } else {
            // 跟随系统
            resolveLocale(app)
        }
        // The application resources are updated before listeners run, so listeners reading them
        // already see the new locale.
        config.setLocale(locale)
        resources.updateConfiguration(config, dm)
        // Only language, country and variant are compared; a script difference alone notifies
        // nobody.
        if (oldLocale.language != locale.language || oldLocale.country != locale.country || oldLocale.variant != locale.variant) {
            AppLog.logDebug(
                "XYLanguageCenter",
                "onLanguageChanged: oldLocale = $oldLocale, newLocale = $locale, isManual = $isFollowSystem"
            )
            // Copies the configuration so the source context's own configuration is left
            // unchanged.
            val newConfig = Configuration(XYUtilsCenter.getApplication().resources.configuration)
            newConfig.setLocale(locale)
            LanguageManager.appContext = XYUtilsCenter.getApplication().createConfigurationContext(newConfig)
            // A throwing listener is logged and the rest still run; currentLocale is updated
            // regardless.
            LanguageManager.listeners.forEach {
                try {
                    it.onLocaleChanged(oldLocale, locale, isFollowSystem)
                } catch (e: Throwable) {
                    AppLog.logError("XYLanguageCenter", "dispatchLanguageChanged listener error: ${e.message}")
                }
            }
        }
        // Recorded even when unchanged, so the next call compares against this choice.
        currentLocale = locale
    }

    /**
     * 创建一个新的语言环境的上下文
     *
     * @param context 上下文
     * @return 新的语言环境的上下文
     */
    @JvmStatic
    fun createLocalizedContext(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        val savedIndex = getSavedLanguageIndex(context)
        // The saved choice wins; otherwise the same system fallback as resolveLocale applies.
        if (savedIndex in 0 until supportedLocales.size) {
            config.setLocale(supportedLocales.values.toList()[savedIndex])
        } else {
            config.setLocale(resolveLocale(context))
        }
        return context.createConfigurationContext(config)
    }


}
