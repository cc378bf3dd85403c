/*
 * Holds, for each of several device vendors, a fixed table of settings pages in the vendor's own
 * system apps: pages for managing app launch, pages for app permissions, and the package names of
 * those system apps. Most pages are given as a component string in the flattened package/class
 * form, where a class starting with a dot is relative to the package before the slash. Lists keep
 * their written order. Several constants give more than one candidate for the same page, spread
 * over different packages or activity paths.
 */
package app.settings.oem

/**
 * Every package named by a component or packageName in a constant is also listed in that
 * constant's securityCenterPackages, so both should be kept in step when entries are added. Two
 * constants omit permissionPageEntries and so get the empty default.
 */
enum class OemSettingsVendor(
    val launchManageEntries: List<SettingPageEntry>,
    val securityCenterPackages: List<String>,
    val permissionPageEntries: List<SettingPageEntry> = emptyList(),
) {
    /**
     * All four launch entries share one package and use dot-relative class names; the permission
     * entry names its class in full because that class sits outside the app's own package.
     */
    HUAWEI(
        launchManageEntries = listOf(
            SettingPageEntry(
                component = "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
            ),
            SettingPageEntry(
                component = "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity",
            ),
            SettingPageEntry(
                component = "com.huawei.systemmanager/.optimize.process.ProtectActivity",
            ),
            SettingPageEntry(
                component = "com.huawei.systemmanager/.optimize.bootstart.BootStartActivity",
            ),
        ),
        securityCenterPackages = listOf("com.huawei.systemmanager"),
        permissionPageEntries = listOf(
            SettingPageEntry(
                component = "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity",
            ),
        ),
    ),
    /**
     * Repeats the first two launch activity paths of the constant above under each of its two
     * packages, in the same order as securityCenterPackages; it has no permission entries.
     */
    HONOR(
        launchManageEntries = listOf(
            SettingPageEntry(
                component = "com.hihonor.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
            ),
            SettingPageEntry(
                component = "com.hihonor.systemmanager/.appcontrol.activity.StartupAppControlActivity",
            ),
            SettingPageEntry(
                component = "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
            ),
            SettingPageEntry(
                component = "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity",
            ),
        ),
        securityCenterPackages = listOf("com.hihonor.systemmanager", "com.huawei.systemmanager"),
    ),
    /**
     * Both permission entries carry the same action and packageExtraKey and differ only in
     * activity class, so a change to either value must be made in both.
     */
    XIAOMI(
        launchManageEntries = listOf(
            SettingPageEntry(
                component = "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
            ),
        ),
        securityCenterPackages = listOf("com.miui.securitycenter"),
        permissionPageEntries = listOf(
            SettingPageEntry(
                action = "miui.intent.action.APP_PERM_EDITOR",
                component = "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity",
                packageExtraKey = "extra_pkgname",
            ),
            SettingPageEntry(
                action = "miui.intent.action.APP_PERM_EDITOR",
                component = "com.miui.securitycenter/com.miui.permcenter.permissions.AppPermissionsEditorActivity",
                packageExtraKey = "extra_pkgname",
            ),
        ),
    ),
    /**
     * Five launch entries span all four packages, with the second package used twice under
     * different class paths; permission entries exist only for the first three packages.
     */
    OPPO(
        launchManageEntries = listOf(
            SettingPageEntry(
                component = "com.oplus.safecenter/.startupapp.StartupAppListActivity",
            ),
            SettingPageEntry(
                component = "com.coloros.safecenter/.startupapp.StartupAppListActivity",
            ),
            SettingPageEntry(
                component = "com.coloros.safecenter/.permission.startup.StartupAppListActivity",
            ),
            SettingPageEntry(
                component = "com.color.safecenter/.permission.startup.StartupAppListActivity",
            ),
            SettingPageEntry(
                component = "com.oppo.safe/.permission.startup.StartupAppListActivity",
            ),
        ),
        securityCenterPackages = listOf(
            "com.oplus.safecenter",
            "com.coloros.safecenter",
            "com.color.safecenter",
            "com.oppo.safe",
        ),
        permissionPageEntries = listOf(
            SettingPageEntry(
                component = "com.oplus.safecenter/com.oplus.privacypermissionsentry.PermissionTopActivity",
            ),
            SettingPageEntry(
                component = "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity",
            ),
            SettingPageEntry(
                component = "com.color.safecenter/com.color.safecenter.permission.PermissionManagerActivity",
            ),
        ),
    ),
    /**
     * Launch entries begin with the second package of securityCenterPackages. The permission
     * entries use the same class name under different paths in each package, with the
     * all-lowercase key packagename, which differs in case from the next constant's key.
     */
    VIVO(
        launchManageEntries = listOf(
            SettingPageEntry(
                component = "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity",
            ),
            SettingPageEntry(
                component = "com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity",
            ),
            SettingPageEntry(
                component = "com.iqoo.secure/.safeguard.PurviewTabActivity",
            ),
        ),
        securityCenterPackages = listOf("com.iqoo.secure", "com.vivo.permissionmanager"),
        permissionPageEntries = listOf(
            SettingPageEntry(
                component = "com.iqoo.secure/.safeguard.SoftPermissionDetailActivity",
                packageExtraKey = "packagename",
            ),
            SettingPageEntry(
                component = "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity",
                packageExtraKey = "packagename",
            ),
        ),
    ),
    /**
     * The permission entry is the only one with no component; it identifies the page by action
     * plus packageName instead.
     */
    MEIZU(
        launchManageEntries = listOf(
            SettingPageEntry(
                component = "com.meizu.safe/.permission.SmartBGActivity",
            ),
            SettingPageEntry(
                component = "com.meizu.safe/.permission.PermissionMainActivity",
            ),
        ),
        securityCenterPackages = listOf("com.meizu.safe"),
        permissionPageEntries = listOf(
            SettingPageEntry(
                action = "com.meizu.safe.security.SHOW_APPSEC",
                packageName = "com.meizu.safe",
                packageExtraKey = "packageName",
            ),
        ),
    ),
    /**
     * Each launch entry is in a different package and writes its class in full, since all three
     * classes share one Java package; there are no permission entries.
     */
    SAMSUNG(
        launchManageEntries = listOf(
            SettingPageEntry(
                component = "com.samsung.android.lool/com.samsung.android.sm.ui.battery.BatteryActivity",
            ),
            SettingPageEntry(
                component = "com.samsung.android.sm_cn/com.samsung.android.sm.ui.ram.RamActivity",
            ),
            SettingPageEntry(
                component = "com.samsung.android.sm/com.samsung.android.sm.ui.ram.RamActivity",
            ),
        ),
        securityCenterPackages = listOf("com.samsung.android.lool", "com.samsung.android.sm_cn", "com.samsung.android.sm"),
    ),
}
