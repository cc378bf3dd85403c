package com.lorvodex.smarttracking.config

import android.content.Context
import android.widget.RadioButton
import com.lorvodex.smarttracking.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackLogLevelActivityTest {
    @Test
    fun reopeningTheScreenKeepsAndShowsTheSavedLevels() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("smart_tracking_config", Context.MODE_PRIVATE)
        prefs.edit().putInt("ubt_log_level", 1).putInt("apm_log_level", 0).commit()
        val activity = Robolectric.buildActivity(TrackLogLevelActivity::class.java).setup().get()
        assertEquals(1, prefs.getInt("ubt_log_level", -1))
        assertEquals(0, prefs.getInt("apm_log_level", -1))
        assertTrue(activity.findViewById<RadioButton>(R.id.ubt_normal)!!.isChecked)
        assertTrue(activity.findViewById<RadioButton>(R.id.apm_detailed)!!.isChecked)
    }
}
