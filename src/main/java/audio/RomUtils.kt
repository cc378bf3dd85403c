/*
 * Decides whether the device ROM is compatible, and lazily reads a brand whitelist from config.
 * The ROM name is detected once into the shared RomUtil.romName field, and later calls reuse it.
 */
package audio

import android.os.Build
import android.text.TextUtils
import app.config5.ConfigHolder
import com.google.gson.annotations.SerializedName
import com.lorvodex.utils.core.RomUtils as CoreRomUtils
import devicecompat.RomUtil
import java.util.Locale

object RomUtils {

    const val defaultFlag = 0

    /**
     * Read on first access from the "android13_system_notify" config key, parsed through the
     * TypeToken subclass with an empty-list instance as default.
     */
    private val androidTBrandWhiteList by lazy {
        val config = ConfigHolder.instance.getValue(
            RomCompat.AndroidTBrandWhiteList(),
            "android13_system_notify",
            AndroidTBrandWhiteListType().type
        )

        config.list
    }

    object RomCompat {

        fun isRomCompatible(): Boolean {
            // Detect the ROM once and cache its name
            if (RomUtil.romName == null) {
                // Properties are checked in this order and the first non-empty one wins, so a
                // device reporting both MIUI and EMUI values is named MIUI.
                RomUtil.romName = when {
                    !TextUtils.isEmpty(RomUtil.getSystemProperty("ro.miui.ui.version.name")) -> "MIUI"
                    !TextUtils.isEmpty(RomUtil.getSystemProperty("ro.build.version.emui")) -> "EMUI"
                    !TextUtils.isEmpty(RomUtil.getSystemProperty("ro.build.version.opporom")) -> "OPPO"
                    !TextUtils.isEmpty(RomUtil.getSystemProperty("ro.vivo.os.version")) -> "VIVO"
                    !TextUtils.isEmpty(RomUtil.getSystemProperty("ro.smartisan.version")) -> "SMARTISAN"
                    Build.DISPLAY?.uppercase(Locale.getDefault())?.contains("FLYME") == true -> "FLYME"
                    else -> Build.MANUFACTURER.uppercase(Locale.getDefault())
                }
            }
            val isMIUI = RomUtil.romName == "MIUI"

            // False for MIUI below API 28 (Android P), or when the core helper matches
            // "smartisan". For example, MIUI on API 27 gives false and EMUI on API 27 gives true.
            return (!isMIUI || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && !CoreRomUtils.isBrandOrManufacturer("smartisan")
        }

        data class AndroidTBrandWhiteList(
            @SerializedName("android_t_brand_white_list")
            val list: List<String> = listOf()
        )
    }
}
