package com.dorbevo.sigma.run.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import app.bootstrap2.AppInitializer
import com.dorbevo.sigma.StartApp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The run's instrumentation page, pushed on the back stack over the collapsed panel as page mode 2 does. */
@RunWith(RobolectricTestRunner::class)
class InstrumentationFragmentTest {

    @Test
    fun switchingBackToPageModeOneClosesTheInstrumentationPage() {
        // The app's start-up sets up the image loader and view models the screen uses.
        StartApp.createProviders()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().setReorderingAllowed(true)
            .replace(android.R.id.content, InstrumentationFragment(), "InstrumentationFragment")
            .addToBackStack(null)
            .commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("InstrumentationFragment"))

        // What the mode button emits when the user switches back.
        ViewModelProvider(activity)[StartRunViewModel::class.java].pageModeFlow.tryEmit(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertNull(activity.supportFragmentManager.findFragmentByTag("InstrumentationFragment"))
    }
}
