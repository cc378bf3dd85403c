/*
 * Checks that picking an environment in the debug screen's host picker writes that environment's
 * host into the "host_setting" store. The test routes to the debug page, rebuilds the started
 * activity from the captured intent, opens the picker from the first item, picks the second radio
 * button and confirms. The @After step removes the key so later tests in the same JVM start with
 * no stored host.
 */
package com.ixrara.debug

import android.os.Looper
import android.widget.RadioButton
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.ixrara.debug.dialog.DebugSelectorDialog
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun pickingAnEnvironmentStoresItsHost() {
        StartApp.createProviders()
        // Robolectric records the started activity but does not launch it, so the next line takes
        // its intent and the activity is built by hand with the page's extras.
        FlooRouter.build(Page.DEBUG).navigate(false)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(DebugActivity::class.java, intent).setup().get()
        // The first item switches the environment: its picker lists the hosts, Sit, Beta, production.
        activity.binding.container.getChildAt(0).performClick()
        // The click shows the picker as a dialog fragment through a transaction posted to the main
        // looper; idling runs it, so the tag lookup finds the fragment instead of null, which
        // would make the cast throw.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("host_picker") as DebugSelectorDialog
        (picker.binding.selectGroup.getChildAt(1) as RadioButton).performClick()
        picker.binding.okBtn.performClick()
        // The clock is not moved on, so the app's restart that follows (800 ms later) doesn't run here.
        assertEquals("https://api.beta.service.example", KeyValueStore.create("host_setting").getString("host", ""))
    }
}
