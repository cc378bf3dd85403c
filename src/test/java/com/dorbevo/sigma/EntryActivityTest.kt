package com.dorbevo.sigma

import android.content.Intent
import android.widget.TextView
import app.storage.KeyValueStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EntryActivityTest {
    @Test
    fun firstLaunchAsksForConsentBeforeRouting() {
        val activity = Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<TextView>(R.id.tv_agree))
        // Nothing is routed, and no consent is stored, until the user agrees.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false))
    }
}
