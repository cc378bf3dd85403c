/*
 * Saves a UBT log level of 1 and an APM level of 0, opens TrackLogLevelActivity, and checks that
 * opening it leaves both stored levels unchanged and checks the ubt_normal and apm_detailed radio
 * buttons.
 */
package com.lorvodex.smarttracking.config

import android.widget.RadioButton
import com.lorvodex.smarttracking.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackLogLevelActivityTest {
    @Test
    fun reopeningTheScreenKeepsAndShowsTheSavedLevels() {
        PreferenceHelper.setUbtLogLevel(1)
        PreferenceHelper.setApmLogLevel(0)
        val activity = Robolectric.buildActivity(TrackLogLevelActivity::class.java).setup().get()
        assertEquals(1, PreferenceHelper.getUbtLogLevel())
        assertEquals(0, PreferenceHelper.getApmLogLevel())
        assertTrue(activity.findViewById<RadioButton>(R.id.ubt_normal)!!.isChecked)
        assertTrue(activity.findViewById<RadioButton>(R.id.apm_detailed)!!.isChecked)
    }
}
