/*
 * Opens a screen where the user can grant the app's permissions, choosing the target from the
 * device manufacturer string. jumpToPermissionPage is the entry point. It matches
 * Build.MANUFACTURER against a fixed set of names and then does one of three things: starts a
 * vendor-specific component, hands a package name to launchPackage, or falls back to
 * openAppDetailsSettings. launchPackage resolves that package's launcher activity and starts it.
 * It also falls back to the app details screen when the package is absent, has no launcher entry
 * or cannot be started. All work goes through the Context passed to the constructor, so that
 * Context must be able to start activities.
 */
package com.lorvodex.android.redutils.permission;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import com.dorbevo.sigma.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import toast.ToastUtils;

import logging.Logger;

public final class PermissionPageUtils {
    /**
     * Context used for package lookups and for every startActivity call in this class.
     */
    public final Context context;
    /**
     * Log tag for the Logger.d calls here; fixed in the constructor.
     */
    public final String tag;
    /**
     * Fixed package name passed to the vendor permission screens in jumpToPermissionPage.
     */
    public final String appPackageName;

    public PermissionPageUtils(Context context) {
        this.context = context;
        this.tag = "PermissionPageManager";
        this.appPackageName = "com.lorvodex.xhs";
    }

    /**
     * Starts the launcher activity of packageName. If the package is not installed, getPackageInfo
     * throws NameNotFoundException and packageInfo stays null, so the app details screen opens
     * instead.
     */
    public final void launchPackage(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        if (packageInfo == null) {
            openAppDetailsSettings();
            return;
        }
        // Queries for MAIN/LAUNCHER activities limited to this package, which are the entries a
        // home screen would list for it.
        Intent launchIntent = new Intent("android.intent.action.MAIN", (Uri) null);
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfoList = this.context.getPackageManager().queryIntentActivities(launchIntent, 0);
        // The count and each resolved package/class pair are only logged; they do not affect which
        // activity is chosen.
        Logger.d(this.tag, "resolveInfoList" + resolveInfoList.size());
        int size = resolveInfoList.size();
        for (int i2 = 0; i2 < size; i2++) {
            Logger.d(this.tag, resolveInfoList.get(i2).activityInfo.packageName + resolveInfoList.get(i2).activityInfo.name);
        }
        // Runs only when at least one launcher activity resolved, and uses the first one in the
        // returned list. An empty list goes to the else branch and opens the app details screen.
        if (!(!resolveInfoList.iterator().hasNext())) {
            ResolveInfo resolveInfo = resolveInfoList.iterator().next();
            if (resolveInfo != null) {
                // Builds a new explicit intent naming the resolved component, so the launch goes
                // to exactly that activity and is not resolved again.
                Intent intent = new Intent("android.intent.action.MAIN");
                String pkgName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setComponent(new ComponentName(pkgName, className));
                try {
                    this.context.startActivity(intent);
                    return;
                } catch (Exception e3) {
                    openAppDetailsSettings();
                    e3.printStackTrace();
                    return;
                }
            }
            openAppDetailsSettings();
        } else {
            openAppDetailsSettings();
        }
    }

    /**
     * Opens the system app details page for this app's own package through a package: URI. It uses
     * context.getPackageName(), not appPackageName. Failures are only printed, so the caller gets
     * no signal.
     */
    public final void openAppDetailsSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Context context = this.context;
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        try {
            this.context.startActivity(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void openLocationSettings() {
        // Tries the location source settings first. If no activity handles that action, the same
        // intent, still carrying NEW_TASK, is retried with the generic settings action, and a
        // second failure is swallowed.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            intent.setAction("android.settings.SETTINGS");
            try {
                this.context.startActivity(intent);
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Entry point. It switches on the manufacturer's hashCode and confirms each case with equals,
     * so a different name with a matching hash falls through to break and then to the app details
     * screen. Matching is case-sensitive, so names must match exactly as written. A null
     * manufacturer or any unlisted name also ends in openAppDetailsSettings at the bottom.
     */
    public final void jumpToPermissionPage() {
        String name = Build.MANUFACTURER;
        Logger.d(this.tag, "jumpPermissionPage --- name : " + name);
        if (name != null) {
            switch (name.hashCode()) {
                case -1678088054:
                    if (name.equals("Coolpad")) {
                        launchPackage("com.yulong.android.security:remote");
                        return;
                    }
                    break;
                case -1675632421:
                    if (name.equals("Xiaomi")) {
                        String romVersion = null;
                        BufferedReader mBufferedReader = null;
                        try {
                            // Reads a ROM version name through the getprop shell command and keeps
                            // only the first output line. On IOException, romVersion stays null.
                            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                            mBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                            String readLine = mBufferedReader.readLine();
                            mBufferedReader.close();
                            romVersion = readLine;
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        } finally {
                            try {
                                mBufferedReader.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                        Logger.d(this.tag, "goMiaoMiManager --- rom : " + romVersion);
                        Intent miuiIntent = new Intent();
                        try {
                            // V6 and V7 open one editor activity, V8 and V9 open another, and any
                            // other value, including null, opens app details. Example: "V9" fails
                            // the first test, passes the second check and reaches the
                            // PermissionsEditorActivity branch.
                            if (!Intrinsics.areEqual("V6", romVersion) && !Intrinsics.areEqual("V7", romVersion)) {
                                if (!Intrinsics.areEqual("V8", romVersion) && !Intrinsics.areEqual("V9", romVersion)) {
                                    openAppDetailsSettings();
                                    return;
                                }
                                miuiIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                                miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                                miuiIntent.putExtra("extra_pkgname", this.appPackageName);
                                this.context.startActivity(miuiIntent);
                                return;
                            }
                            miuiIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                            miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            miuiIntent.putExtra("extra_pkgname", this.appPackageName);
                            this.context.startActivity(miuiIntent);
                            return;
                        } catch (ActivityNotFoundException e5) {
                            openAppDetailsSettings();
                            return;
                        }
                    }
                    break;
                case 2427:
                    if (name.equals("LG")) {
                        try {
                            // Starts a fixed settings component. On any exception it shows an
                            // error toast, then falls back to app details. The next two
                            // explicit-component branches follow the same pattern.
                            Intent intent = new Intent(this.appPackageName);
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
                            this.context.startActivity(intent);
                            return;
                        } catch (Exception e7) {
                            ToastUtils.showStringRes(R.string.ru_permission_goto_error);
                            e7.printStackTrace();
                            openAppDetailsSettings();
                            return;
                        }
                    }
                    break;
                case 2432928:
                    if (name.equals("OPPO")) {
                        // Delegates to launchPackage, which falls back to app details itself if
                        // that package is missing.
                        launchPackage("com.coloros.safecenter");
                        return;
                    }
                    break;
                case 2582855:
                    if (name.equals("Sony")) {
                        try {
                            Intent intent2 = new Intent(this.appPackageName);
                            intent2.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
                            this.context.startActivity(intent2);
                            return;
                        } catch (Exception e8) {
                            ToastUtils.showStringRes(R.string.ru_permission_goto_error);
                            e8.printStackTrace();
                            openAppDetailsSettings();
                            return;
                        }
                    }
                    break;
                case 3620012:
                    if (name.equals("vivo")) {
                        launchPackage("com.bairenkeji.icaller");
                        return;
                    }
                    break;
                case 74224812:
                    if (name.equals("Meizu")) {
                        try {
                            // Action-based intent with the DEFAULT category and a packageName
                            // extra. Only ActivityNotFoundException triggers the fallback, and no
                            // toast is shown.
                            Intent intent3 = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                            intent3.addCategory("android.intent.category.DEFAULT");
                            intent3.putExtra("packageName", this.appPackageName);
                            this.context.startActivity(intent3);
                            return;
                        } catch (ActivityNotFoundException e9) {
                            e9.printStackTrace();
                            openAppDetailsSettings();
                            return;
                        }
                    }
                    break;
                case 1864941562:
                    if (name.equals("samsung")) {
                        // This manufacturer goes straight to the app details screen.
                        openAppDetailsSettings();
                        return;
                    }
                    break;
                case 2141820391:
                    if (name.equals("HUAWEI")) {
                        try {
                            Intent intent4 = new Intent(this.appPackageName);
                            // Unlike the other explicit intents in this method, this one sets
                            // NEW_TASK.
                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent4.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                            this.context.startActivity(intent4);
                            return;
                        } catch (Exception e10) {
                            ToastUtils.showStringRes(R.string.ru_permission_goto_error);
                            e10.printStackTrace();
                            openAppDetailsSettings();
                            return;
                        }
                    }
                    break;
            }
        }
        // Reached for a null manufacturer, an unlisted name or a name whose hash matched but whose
        // equals check failed.
        openAppDetailsSettings();
    }
}
