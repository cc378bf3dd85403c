/*
 * Exercises two permission prompts on a PermissionSettingActivity. The first is the location
 * guide: its confirm button opens a settings page, and its return callback must fire once when the
 * user comes back. The second is SettingDialogHelper's go-to-settings dialog, which reports its
 * events in order and opens the app's settings. Setup stores the backend's URL as host and starts
 * the SDKs, and no user is logged in.
 */
package com.sellafen.slytherin.biz_common.permissions

import android.content.Intent
import android.view.ViewGroup
import app.bootstrap2.AppInitializer
import app.dispatch.DialogEvent
import app.dispatch.SettingDialogHelper
import app.download5.LocationPermissionGuide
import app.permission.dialog.RequestPermissionDialog
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.setting.PermissionSettingActivity
import com.sellafen.slytherin.biz_common.databinding.LayoutDialogPermissionSettingBinding
import com.sellafen.slytherin.biz_common.permissions.dialog.PermissionSettingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionGuideTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(app)
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun theGuidesGoButtonOpensTheSettingsAndComingBackCallsBackOnce() {
        val controller = Robolectric.buildActivity(PermissionSettingActivity::class.java, Intent()).setup()
        val page = controller.get()
        var returns = 0
        // returns counts the calls to the return callback; the other three arguments are passed as
        // null.
        LocationPermissionGuide.showLocationPermissionGuide(page, page, { returns++ }, null, null, null)
        (ShadowDialog.getLatestDialog() as RequestPermissionDialog).binding.rlConfirm.performClick()
        // Only checks that the started intent's text mentions settings, whatever its action.
        assertTrue(shadowOf(app).nextStartedActivity?.toString().orEmpty().contains("settings", ignoreCase = true))
        assertEquals(0, returns)
        // the settings page covers the app, then the user comes back
        controller.pause().stop().restart().start().resume()
        assertEquals(1, returns)
        controller.pause().resume()
        assertEquals(1, returns)
    }

    @Test
    fun aPermissionTurnedDownForGoodShowsTheSettingDialogWhoseButtonOpensTheAppsSettings() {
        val page = Robolectric.buildActivity(PermissionSettingActivity::class.java, Intent()).setup().get()
        val events = mutableListOf<DialogEvent>()
        // The listener appends every DialogEvent it gets, so the list below shows both which
        // events came and their order.
        SettingDialogHelper("Location", "Runs record your track", null) { events += it; Unit }
            .showGoToSettings(page, emptyList(), emptyList(), true, null)
        val dialog = ShadowDialog.getLatestDialog() as PermissionSettingDialog
        // Rebinds the dialog's layout from the first child of its content view, so the test reads
        // the views the dialog itself inflated.
        val binding = LayoutDialogPermissionSettingBinding.bind(dialog.window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("Location", binding.tvTitle.text.toString())
        binding.tvPositive.performClick()
        assertFalse(dialog.isShowing)
        // Exactly two events are expected: SHOW when the dialog appeared and CLICK_GO_ENABLE for
        // the positive button, which also dismissed the dialog.
        assertEquals(listOf(DialogEvent.SHOW, DialogEvent.CLICK_GO_ENABLE), events)
        assertTrue(shadowOf(app).nextStartedActivity?.toString().orEmpty().contains("settings", ignoreCase = true))
    }
}
