/*
 * Builds an Intent from each SettingPageEntry and tries to start it; a start that throws counts as
 * a miss, and the next entry is tried. Power saving is not overridden, so it always opens the
 * generic battery saver page.
 */
package app.settings.oem

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Tries the vendor's own screens in list order and opens the first that starts; when none does,
 * the generic screens are opened.
 */
class VendorOemSettings(private val vendor: OemSettingsVendor) : GenericOemSettings() {

    override fun openAppPermissionPage(context: Context) {
        if (!openFirst(context, vendor.permissionPageEntries)) super.openAppPermissionPage(context)
    }

    override fun openAppLaunchManage(context: Context) {
        if (openFirst(context, vendor.launchManageEntries)) return
        // Next best is the vendor's security center itself.
        for (pkg in vendor.securityCenterPackages) {
            // A package that is not installed has no launch intent, so it is skipped without
            // trying to start it.
            val launch = context.packageManager.getLaunchIntentForPackage(pkg) ?: continue
            if (start(context, launch)) return
        }
        super.openAppLaunchManage(context)
    }

    private fun openFirst(context: Context, entries: List<SettingPageEntry>): Boolean {
        // any stops at the first entry that starts, so later entries are never tried once one
        // opens; an empty list gives false.
        return entries.any { start(context, toIntent(context, it)) }
    }

    private fun toIntent(context: Context, entry: SettingPageEntry): Intent {
        val intent = Intent()
        entry.action?.let { intent.action = it }
        // unflattenFromString gives null for a string without a slash, which leaves the intent
        // with no explicit component.
        entry.component?.let { intent.component = ComponentName.unflattenFromString(it) }
        entry.packageName?.let { intent.setPackage(it) }
        // The extra's key comes from the entry, and its value is always this app's package name.
        entry.packageExtraKey?.let { intent.putExtra(it, context.packageName) }
        return intent
    }

    /**
     * Any exception, such as ActivityNotFoundException or SecurityException, becomes false, so the
     * caller moves on to its next option.
     */
    private fun start(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            false
        }
    }
}
