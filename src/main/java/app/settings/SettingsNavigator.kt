package app.settings

import android.content.Context

/**
 * Opens the system screens where the user grants permissions, turns off power saving and lets
 * the app start by itself.
 */
interface SettingsNavigator {
    fun openAppPermissionPage(context: Context)
    fun openPowerSavingMode(context: Context)
    fun openAppLaunchManage(context: Context)
}
