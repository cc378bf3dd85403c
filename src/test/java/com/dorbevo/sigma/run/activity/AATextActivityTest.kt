/*
 * Checks under Robolectric that the page's one AATextFragment holds a bottom sheet which starts
 * collapsed and reaches the expanded state once that state is set on it.
 */
package com.dorbevo.sigma.run.activity

import android.os.Looper
import com.dorbevo.sigma.run.fragment.AATextFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The collapsing test page: its top sheet is a bottom sheet that starts collapsed and expands. */
@RunWith(RobolectricTestRunner::class)
class AATextActivityTest {
    @Test
    fun theTopSheetCollapsesAndExpands() {
        val activity = Robolectric.buildActivity(AATextActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the page holds no AATextFragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AATextFragment>().single()
        val sheet = fragment.bottomSheetBehavior
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        // The main looper's queue is drained so any posted work from the state change runs before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
    }
}
