package app.settings.oem

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.settings.SettingsNavigator

/**
 * Settings screens every Android device has: the app's details page for permissions and launch,
 * and the battery saver page. A missing screen throws ActivityNotFoundException to the caller.
 */
open class GenericOemSettings : SettingsNavigator {

    override fun openAppPermissionPage(context: Context) {
        openAppDetails(context)
    }

    override fun openPowerSavingMode(context: Context) {
        context.startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun openAppLaunchManage(context: Context) {
        openAppDetails(context)
    }

    protected fun openAppDetails(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
