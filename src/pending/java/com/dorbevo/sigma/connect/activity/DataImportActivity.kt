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
        // On a relaunch into this instance, the attached fragment refreshes in place: auth status
        // first, then the loading flag, then the import data reload.
        supportFragmentManager.findFragmentById(R.id.container).let {
            if (it is DataImportFragment && it.isAdded) {
                it.viewModel.let { viewModel -> viewModel.withState { viewModel.refreshAuthStatus() } }
                it.viewModel.setState { copy(isLoading = true) }
                it.viewModel.let { viewModel -> viewModel.withState { viewModel.loadImportData() } }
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
