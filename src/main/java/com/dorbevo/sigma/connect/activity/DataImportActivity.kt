package com.dorbevo.sigma.connect.activity

import android.content.Intent
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager

/**
 * Container activity that hosts a DataImportFragment.
 */
class DataImportActivity : BaseContainersActivity(DataImportFragment()) {

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // On a relaunch into this instance, the attached fragment refreshes in place: the page
        // state, the apps' connection status and the import data.
        supportFragmentManager.findFragmentById(R.id.container).let {
            if (it is DataImportFragment && it.isAdded) {
                it.viewModel.refreshPageData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Bound only between resume and pause, so the screenshot manager holds this activity only
        // while it is in the foreground.
        GlobalScreenshotTaskManager.unbindActivity(this)
    }

    override fun onResume() {
        super.onResume()
        GlobalScreenshotTaskManager.bindActivity(this)
    }
}
