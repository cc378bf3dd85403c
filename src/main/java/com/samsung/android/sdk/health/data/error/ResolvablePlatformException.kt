package com.samsung.android.sdk.health.data.error

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

/**
 * Exception thrown for a platform error that the user may be able to resolve.
 */
class ResolvablePlatformException internal constructor(
    errorCode: Int?,
    errorMessage: String?,
    val hasResolution: Boolean): HealthDataException(errorCode, errorMessage) {

    /**
     * Starts the activity that lets the user resolve the error: the store page of the health app
     * for 3000 and 3001, its application settings for 3002, and the app itself for 3003.
     */
    fun resolve(activity: Activity) {
        // Only codes 3000 and 3001 check hasResolution; without it they start nothing, and codes
        // outside 3000 to 3003 also start nothing.
        if (errorCode == 3000 || errorCode == 3001) {
            if (hasResolution) {
                val packageManager = activity.baseContext.packageManager

                // Prefer the Galaxy Store when it is installed and enabled, else the Play Store
                val url =
                    try {
                        // A missing Galaxy Store package throws NameNotFoundException, which is
                        // caught below and sends the user to the Play Store instead.
                        if (packageManager.getPackageInfo("com.sec.android.app.samsungapps", 0)
                                .applicationInfo!!
                                .enabled
                        ) {
                            ("samsungapps://ProductDetail/"
                                    + "com.sec.android.app.shealth")
                        } else {
                            ("market://details?id=" + "com.sec.android.app.shealth")
                        }
                    }
                    catch (e: PackageManager.NameNotFoundException) {
                        ("market://details?id=" + "com.sec.android.app.shealth")
                    }

                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        } else if (errorCode == 3002) {
            // The settings screen opened here belongs to the health app, not to the calling
            // application.
            val shealth = "com.sec.android.app.shealth"
            val intent =
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$shealth"))
            activity.startActivity(intent)

        } else if (errorCode == 3003) {
            val shealth = "com.sec.android.app.shealth"
            // Setting the package with the launcher category restricts the intent to that app's
            // launcher entry.
            val launchIntent = Intent(Intent.ACTION_MAIN).apply {
                setPackage(shealth)
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            activity.startActivity(launchIntent)
        }
    }

    companion object
}
