/*
 * Returns a value picked by the integer id given at construction, and the whole choice runs again
 * on every invoke with no caching. Some branches return constants, some build new objects, and
 * some create API services from the service registered under "edith". A few send a tracking event
 * or read a property, then return a fixed value. The brand branch first checks known vendors in a
 * fixed order, then falls back to a keyword table, and returns generic settings when neither
 * matches. Any id without its own branch falls through to a feature-flag check.
 */
package app.fragment

import app.zalnoren.proto.EventType
import android.os.Build
import app.auth.AuthorizationPackage
import app.store.CacheRegistry
import provider.DefaultProvider
import app.defaults.DefaultValues
import app.typography.DeviceBrand
import app.flags.FeatureFlags
import app.font.FontPreferences
import app.run3.GsonProvider
import app.oem.brands.BrandKeywords
import network.HttpClientHolder
import app.run.data.RunDataSourceImpl
import app.run.ui.RunEventHolder
import app.run.ui.RunStateHolder
import app.settings.oem.GenericOemSettings
import app.settings.oem.OemSettingsVendor
import app.settings.oem.VendorOemSettings
import app.startup.StartupConfig
import app.config.AppConfigHolder
import app.tracking.TrackEvent
import app.tracking.TrackerProvider
import com.sellafen.slytherin.biz_common.sig.recommend.RecommendApi
import com.dorbevo.sigma.account.service.GuardianConsentApi
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.service.RunGameApi
import com.dorbevo.sigma.run.service.RunGamePKApi
import com.dorbevo.sigma.run.service.SchoolApi
import com.lorvodex.utils.core.RomUtils

/**
 * 按 id 区分的一组无参初始化 lambda
 */
class ServiceLocator(@JvmField val id: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Branches with a constructor call return a fresh instance on every call. In the final
        // branch, comparing with true turns a null flag result into false.
        return when (id) {
            0 -> Unit
            1 -> DefaultValues.value
            2 -> ""
            3 -> {
                // The holder's client is only read here and its value is dropped; the branch
                // itself returns an empty string.
                HttpClientHolder.httpClient
                ""
            }
            4 -> {
                // The first match wins, so order matters: a device that reports honor gets HONOR
                // even if it also matches a later check. Meitu devices are grouped under XIAOMI
                // and oneplus or realme under OPPO.
                var vendor: OemSettingsVendor? = when {
                    RomUtils.isBrandOrManufacturer("honor") -> OemSettingsVendor.HONOR
                    RomUtils.isBrandOrManufacturer("huawei") -> OemSettingsVendor.HUAWEI
                    RomUtils.isBrandOrManufacturer("xiaomi") || RomUtils.isBrandOrManufacturer("redmi") || RomUtils.isBrandOrManufacturer("meitu") -> OemSettingsVendor.XIAOMI
                    RomUtils.isBrandOrManufacturer("oppo") || RomUtils.isBrandOrManufacturer("oneplus") || RomUtils.isBrandOrManufacturer("realme") -> OemSettingsVendor.OPPO
                    RomUtils.isVivo -> OemSettingsVendor.VIVO
                    RomUtils.isBrandOrManufacturer("meizu") -> OemSettingsVendor.MEIZU
                    RomUtils.isBrandOrManufacturer("samsung") -> OemSettingsVendor.SAMSUNG
                    else -> null
                }
                if (vendor == null) {
                    // 按厂商或品牌名中的关键字匹配
                    val manufacturer = (Build.MANUFACTURER ?: "").lowercase()
                    val brand = (Build.BRAND ?: "").lowercase()
                    // Takes the first pair whose keyword list has any entry found in either name
                    // and uses that pair's second element; if no pair matches, vendor stays null.
                    vendor = BrandKeywords.keywords.firstOrNull { (keywords, _) ->
                        keywords.any { manufacturer.contains(it) || brand.contains(it) }
                    }?.second
                }
                // A null vendor at this point means both the direct checks and the keyword table
                // failed.
                if (vendor != null) VendorOemSettings(vendor) else GenericOemSettings()
            }
            5 -> AppConfigHolder.getService("edith").create(GuardianConsentApi::class.java)
            6 -> {
                Unit
            }
            7 -> {
                true
            }
            8 -> DeviceBrand.matches("VIVO")
            9 -> StartupConfig.load()
            // The stored int must be positive to give true; the default of 1 makes the result true
            // when the key was never written.
            10 -> FontPreferences.prefs.getInt("adr_follow_system_font_size", 1) > 0
            11 -> {
                // The Gson instance is read and dropped before the API service is created.
                GsonProvider.gson
                AppConfigHolder.getService("edith").create(RecommendApi::class.java)
            }
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> {
                val tracker = TrackerProvider.get()
                // Builds a click event on the given page and hands it to the tracker; the branch
                // returns Unit.
                val builder = TrackEvent.Builder()
                builder.eventId = 86060
                builder.pageName = "usercenter_link_health_apps"
                builder.eventName = "usercenter_cancel_again"
                builder.addParam(3, "link_health_app_type")
                builder.eventType = EventType.CLICK
                tracker.track(builder)
                Unit
            }
            16 -> {
                AuthorizationPackage()
            }
            17 -> DefaultProvider
            18 -> Unit
            19 -> {
                RunDataSourceImpl()
            }
            20 -> RunStateHolder(null)
            21 -> RunEventHolder(null)
            22 -> AppConfigHolder.getService("edith").create(RunGamePKApi::class.java)
            23 -> {
                // Dividing nanoTime by 1,000,000 gives whole milliseconds on the monotonic clock,
                // not wall-clock time; for example, 5,000,000,000 ns becomes 5000.
                System.nanoTime() / 1000000L
            }
            24 -> AppConfigHolder.getService("edith").create(SchoolApi::class.java)
            25 -> AppConfigHolder.getService("edith").create(RunGameApi::class.java)
            26 -> arrayOf(
                R.drawable.bg_stamp_emoji_one,
                R.drawable.bg_stamp_emoji_two,
                R.drawable.bg_stamp_emoji_three
            )
            27 -> {
                // The registry's entry count is read only; the branch returns a new, empty
                // LinkedHashMap.
                CacheRegistry.entries.size
                LinkedHashMap<Any?, Any?>()
            }
            else -> FeatureFlags.instance.isEnabled() == true
        }
    }
}
