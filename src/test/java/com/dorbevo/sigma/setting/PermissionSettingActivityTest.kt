/*
 * Tests the permission settings page, with a logged-in user for each test. The first test goes
 * from the system settings row to this page and follows the location row from closed, through the
 * permission request, to opened once both location permissions are granted and system location is
 * on. The second test shows the location guide prompt and follows its confirm button to a settings
 * screen. The third test shows that granted permissions alone still read as closed while system
 * location is off.
 */
package com.dorbevo.sigma.setting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.download5.LocationPermissionGuide
import app.permission.dialog.RequestPermissionDialog
import app.resources.LanguageManager
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionSettingActivityTest {
    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(StartApp.backend, "13800002213"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    /**
     * Also removes the stored user info, along with the host and the login.
     */
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun settingsOpenPermissionsWhichAskForLocationAndShowItOnceGranted() {
        val app = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(SystemSettingActivity::class.java, Intent()).setup().get()
        // Robolectric records the started activity instead of running it, so it is read back
        // below.
        settings.binding.itemPermission.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PermissionSettingActivity::class.java.name, next?.component?.className)
        // The controller is kept so the page can be paused and resumed later.
        val controller = Robolectric.buildActivity(PermissionSettingActivity::class.java, next).setup()
        val page = controller.get()
        val location = page.binding.itemLocation.findViewById<TextView>(R.id.tv_state)
        // No location permission has been granted yet, so the row reads closed.
        assertEquals(page.getString(R.string.setting_permission_state_closed), location.text.toString())
        page.binding.itemLocation.performClick()
        // The comparison is between lists, so both permissions must be requested, and in this
        // order.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(page).lastRequestedPermission.requestedPermissions.toList())
        // The shadow grant changes the app's permission state without sending any result back to
        // the page, so the test pauses and resumes the page to make it read that state again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // System location is switched on too, since the last test shows the row reading closed
        // with permissions alone.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        controller.pause().resume()
        assertEquals(page.getString(R.string.setting_permission_state_opened), location.text.toString())
    }

    @Test
    fun theLocationPromptIsTheRegisteredDialogAndItsGoButtonOpensTheAppSettings() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(PermissionSettingActivity::class.java, Intent()).setup().get()
        LocationPermissionGuide.showLocationPermissionGuide(page, page, null, null, null, null)
        // The cast fails if the latest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as RequestPermissionDialog
        // The title is checked against the localized string from the shared business module.
        assertEquals(LanguageManager.getLocalizedString(com.sellafen.slytherin.biz_common.R.string.post_enablePreciseLocation), dialog.binding.tvTitle.text.toString())
        dialog.binding.rlConfirm.performClick()
        assertFalse(dialog.isShowing)
        // A loose match: any next intent whose text holds "settings", in any case, passes.
        assertTrue(shadowOf(app).nextStartedActivity?.toString().orEmpty().contains("settings", ignoreCase = true))
    }

    @Test
    fun grantedLocationReadsClosedWhileTheSystemLocationIsOff() {
        val app = RuntimeEnvironment.getApplication()
        // The state is set before the page is built, so its first render already sees it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        val page = Robolectric.buildActivity(PermissionSettingActivity::class.java, Intent()).setup().get()
        assertEquals(page.getString(R.string.setting_permission_state_closed),
            page.binding.itemLocation.findViewById<TextView>(R.id.tv_state).text.toString())
    }
}
