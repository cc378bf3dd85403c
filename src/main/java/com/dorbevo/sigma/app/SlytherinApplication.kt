/*
 * Sets up the process. attachBaseContext fixes the font scale and applies the chosen locale before
 * the base context is attached, then gives TheRouter its route-map init task. onCreate initializes
 * KeyValueStore first, because the privacy-consent flag is read from it, then publishes the
 * application to AppState and the recovery helper. SDKs are initialized only after consent and
 * only in the process whose name equals the package name. The companion's static block sets
 * vector-drawable support and the SmartRefreshLayout defaults once, when the class is initialized.
 */
package com.dorbevo.sigma.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import app.bootstrap2.AppInitializer
import app.log.AppLog
import app.locale.LanguageHelper
import app.media.CacheHolder
import app.resources.LocaleResolver
import app.storage.KeyValueStore
import app.api.AppState
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.sentry.android.core.performance.AppStartMetrics

class SlytherinApplication : Application() {

    override fun attachBaseContext(base: Context) {
        // Copying the configuration with fontScale 1 makes the app ignore the system font-size
        // setting.
        var newBaseContext = base.createConfigurationContext(
            Configuration(base.resources.configuration).apply { fontScale = 1f }
        )
        LanguageHelper.application = this
        // A failure here is only logged, and the font-fixed context is still attached, so startup
        // continues without the localized context.
        try {
            LocaleResolver.supportedLocales = LanguageHelper.supportedLocales.keys
            newBaseContext = LanguageHelper.createLocalizedContext(newBaseContext)
        } catch (e: Throwable) {
            AppLog.logError("LanguageHelper", "wrapperApplicationBaseContext throwable:$e")
        }
        super.attachBaseContext(newBaseContext)
        // TheRouter's route-map init (run when its provider starts it): the app's route tables, then assets.
        com.therouter.router.setRouteMapInitTask(app.bootstrap2.StartupTask(3)::run)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the app's chosen language after every configuration change.
        LanguageHelper.setApplicationLanguage(false)
    }

    @SuppressLint("PrivateApi")
    override fun onCreate() {
        // The Sentry start metrics bracket all of onCreate, so this call comes before
        // super.onCreate and the post-create call comes last.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        KeyValueStore.init(this, false)
        AppState.application = this
        run.recovery.ApplicationRunActiveRecovery.context = this
        val isAgreePrivacyPolicy = KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false)
        if (isAgreePrivacyPolicy) {
            // Application.getProcessName exists from API 28. Older versions use reflection on
            // ActivityThread.currentProcessName, and if that fails, the pid string is used. A pid
            // never equals the package name, so SDK init is then skipped.
            val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                var name: String? = null
                try {
                    val currentProcessName = Class.forName(
                        "android.app.ActivityThread", false, Application::class.java.classLoader
                    ).getDeclaredMethod("currentProcessName")
                    currentProcessName.isAccessible = true
                    name = currentProcessName.invoke(null) as? String
                } catch (e: Throwable) {
                    // falls back to the pid below
                }
                name ?: Process.myPid().toString()
            }
            if (processName == packageName) AppInitializer.initSdks(this)
        }
        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks?) {
        super.registerActivityLifecycleCallbacks(callback)
        // Records each registered callback's class name in a shared cache; a null callback still
        // goes to super but is not recorded.
        callback?.javaClass?.name?.let { CacheHolder.stringCache.add(it) }
    }

    companion object {
        /**
         * Runs once, when SlytherinApplication is initialized, before any instance method such as
         * onCreate.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context?, layout: RefreshLayout? ->
                ClassicsFooter(context).setDrawableSize(20f)
            }
            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context?, layout: RefreshLayout? ->
                ClassicsHeader(context)
            }
            //设置全局初始化器
            SmartRefreshLayout.setDefaultRefreshInitializer { context: Context?, layout: RefreshLayout ->
                layout.setEnableHeaderTranslationContent(false)
            }
        }
    }
}
