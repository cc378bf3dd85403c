/*
 * Identifies the device's vendor or ROM from the Build brand and manufacturer values and from
 * system properties. Each check is a getter, so it reads again on every access, while versionProp
 * is fixed once when the object loads.
 */
package com.lorvodex.utils.core

import android.os.Build
import sysprops.SystemPropertyHelper.getSystemProperty
import java.util.Locale

object RomUtils {

    /**
     * Android 12 (API 31, S) and later use the oplusrom key, and older releases use the opporom
     * key.
     */
    val versionProp: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "ro.build.version.oplusrom" else "ro.build.version.opporom"

    fun isBrandOrManufacturer(str: String): Boolean {
        // Callers must pass lowercase text, because only the device values are lowercased;
        // "Huawei" would never match.
        return Build.MANUFACTURER.lowercase(Locale.ENGLISH) == str || Build.BRAND.lowercase(Locale.ENGLISH) == str
    }

    val isHuawei: Boolean
        get() {
            // The null default makes an absent property count as blank, so any one present EMUI
            // property is enough.
            val hasEmuiProperty =
                !getSystemProperty("ro.build.hw_emui_api_level", null).isNullOrBlank() ||
                    !getSystemProperty("ro.build.version.emui", null).isNullOrBlank() ||
                    !getSystemProperty("ro.confg.hw_systemversion", null).isNullOrBlank()
            return hasEmuiProperty ||
                isBrandOrManufacturer("huawei") ||
                isBrandOrManufacturer("honor")
        }
    val isFlyme: Boolean
        get() {
            return (getSystemProperty("ro.build.display.id", "") ?: "").lowercase(Locale.ENGLISH)
                .contains("flyme")
        }

    val isVivo: Boolean
        get() {
            return isBrandOrManufacturer("vivo")
        }
    val isVivoOs: Boolean
        get() {
            val os = "ro.vivo.os.version"
            return !getSystemProperty(os, null).isNullOrBlank()
        }

    /**
     * The ROMs on which start-up touches the camera API before the security SDK starts. The first
     * commit names none; this project takes Huawei's (EMUI/HarmonyOS, and Honor).
     */
    fun isSpecialRom(): Boolean = isHuawei

    val isMiui: Boolean
        get() {
            return !getSystemProperty("ro.miui.ui.version.code", null).isNullOrBlank() ||
                !getSystemProperty("ro.miui.ui.version.name", null).isNullOrBlank() ||
                !getSystemProperty("ro.miui.internal.storage", null).isNullOrBlank()
        }
}
