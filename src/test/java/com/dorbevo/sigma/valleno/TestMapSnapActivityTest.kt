/*
 * Builds the snapshot test activity after the providers and SDKs are set up, then finds its single
 * TestPersonMapFragment and checks its layers and toggle button through the fragment's view
 * binding.
 */
package com.dorbevo.sigma.valleno

import android.os.Looper
import android.view.View
import app.bootstrap2.AppInitializer
import com.dorbevo.sigma.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The map snapshot test page: the map and the track overlay are layered, and its button shows or hides the overlay. */
@RunWith(RobolectricTestRunner::class)
class TestMapSnapActivityTest {
    @Test
    fun theButtonTogglesTheTrackOverlay() {
        StartApp.createProviders()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(TestMapSnapActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() throws unless exactly one fragment of this type is attached.
        val binding = activity.supportFragmentManager.fragments.filterIsInstance<TestPersonMapFragment>().single().getViewBinding()
        // The map layer holds exactly one child view.
        assertEquals(1, binding.firstFrame.childCount)
        assertEquals(View.VISIBLE, binding.secondFrame.visibility)
        binding.button.performClick()
        assertEquals(View.GONE, binding.secondFrame.visibility)
        binding.button.performClick()
        assertEquals(View.VISIBLE, binding.secondFrame.visibility)
    }
}
