/*
 * Opens the marathon photo preview directly with the extras the marathon bridge passes, then
 * listens on MarathonTracker's event flow. It presses the recover-medal button and expects exactly
 * one finish event of the platform-medal kind, after which the screen finishes. The app's
 * providers and SDKs are set up first because the screen uses them.
 */
package com.dorbevo.sigma.run.activity

import analytics.events.MarathonTracker
import analytics.events.ReviewStatus
import android.content.Intent
import android.os.Looper
import android.view.View
import app.photo.PhotoType
import com.dorbevo.sigma.run.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import app.bootstrap2.AppInitializer
import com.dorbevo.sigma.StartApp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The marathon photo preview as the marathon bridge opens it for a medal: preview mode with the medal style. */
@RunWith(RobolectricTestRunner::class)
class MarathonPhotoPreviewActivityTest {

    @Test
    fun recoveringThePlatformMedalTellsTheWaitingSideAndCloses() {
        // The app's start-up sets up the image loader and view models the screen uses.
        StartApp.createProviders()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), MarathonPhotoPreviewActivity::class.java)
            .putExtra("start_mode", 0)
            .putExtra("frame_style_type", PhotoType.MEDAL.value)
            .putExtra("marathon_id", 7L)
            .putExtra("note_id", "note-7")
        val activity = Robolectric.buildActivity(MarathonPhotoPreviewActivity::class.java, intent).setup().get()
        val events = mutableListOf<MarathonTracker.MarathonFinishEvent>()
        // Unconfined runs the collector at once on this thread up to its first suspension, so it
        // is already listening when the button is clicked.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { MarathonTracker.eventFlow.collect { events.add(it) } }
        try {
            val recover = activity.findViewById<View>(R.id.btn_recover_medal)
            assertEquals(View.VISIBLE, recover.visibility)
            recover.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one event is expected, so a repeated emit fails as well.
            assertEquals(listOf(ReviewStatus.RECOVER_PLATFORM_MEDAL), events.map { it.finishType })
            assertTrue(activity.isFinishing)
        } finally {
            // Cancels the collector so it ends with the test, pass or fail.
            scope.cancel()
        }
    }
}
