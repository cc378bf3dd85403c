package com.dorbevo.sigma.trail

import app.account3.AccountManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dorbevo.sigma.R
import com.dorbevo.sigma.run.databinding.FragmentTrailBinding
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import app.log.AppLog

class TrailFragment : Fragment(R.layout.fragment_trail) {

    private val startRunViewModel: StartRunViewModel by activityViewModels()

    private val binding by viewBinding(FragmentTrailBinding::bind)

    /**
     * onStarted runs only for Granted or Available. A Conflict never starts a run.
     */
    private suspend fun startRunIfPossible(onStarted: () -> Unit) {
        val userId = AccountManager.getUserId2()
        when (startRunViewModel.reserveOrReuseNewRun(userId)) {
            is RecoveryResult.Granted -> onStarted()
            is RecoveryResult.Conflict -> {
                // Another owner already holds the new run, so this start is refused and a pause
                // event is emitted instead.
                AppLog.logError(TAG, "NEW run owner conflict; reject second start")
                startRunViewModel.pauseEventFlow.tryEmit(true)
            }
            RecoveryResult.Available -> onStarted()
        }
    }

    private fun startRunReset() {
        startRunViewModel.pauseRun()
    }

    companion object {
        private const val TAG = "TrailFragment"
    }
}
