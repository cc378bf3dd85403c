/*
 * Shows a bottom-sheet fragment whose presenter builds a plain TextView. It checks that the
 * fragment's view is that same instance and has a parent. LabelSheet records every presenter
 * createPresenter returns, so the test can read the last one used.
 */
package com.lorvodex.foundation.core.v2.dialog

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presenter.FragmentPresenter

@RunWith(RobolectricTestRunner::class)
class LCBBottomSheetDialogFragmentTest {

    class LabelPresenter : FragmentPresenter() {
        /**
         * A fresh TextView on each call; assertSame then ties the fragment's view to this
         * presenter's instance.
         */
        override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
            TextView(inflater.context).apply { text = "sheet" }
    }

    class LabelSheet : LCBBottomSheetDialogFragment() {
        val presenters = ArrayList<LabelPresenter>()
        /**
         * The presenter is recorded before it is returned; if createPresenter runs more than once,
         * last() is the newest.
         */
        override fun createPresenter(): FragmentPresenter = LabelPresenter().also { presenters.add(it) }
    }

    @Test
    fun aShownSheetHoldsThePresentersView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = LabelSheet()
        sheet.show(activity.supportFragmentManager, "sheet")
        // show commits its transaction asynchronously; idling runs it so the view exists before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val shown = sheet.presenters.last().view
        assertNotNull(shown)
        assertSame(shown, sheet.view)
        assertNotNull(shown!!.parent)
    }
}
