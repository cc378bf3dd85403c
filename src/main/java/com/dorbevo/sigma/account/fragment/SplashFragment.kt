/*
 * Shows the splash screen: it blocks back presses, styles the system bars, replays a PAG animation
 * from the start every 9 seconds while the view is resumed, launches a countdown coroutine with
 * this fragment and records an impression event. The replay loop runs in the view lifecycle scope
 * and its Job is kept in pagJob. onPause and onResume pause and restart playback in between loop
 * iterations. onDestroyView cancels the job and detaches the composition, so nothing keeps driving
 * a destroyed view.
 */
package com.dorbevo.sigma.account.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentSplashBinding
import com.dorbevo.sigma.account.viewmodel.SplashViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import app.account.flow.SplashCountdownCoroutine

class SplashFragment :
    BaseFragment(R.layout.fragment_splash),
    MavericksView {

    private val viewBinding: FragmentSplashBinding by viewBinding(FragmentSplashBinding::bind)
    private val viewModel: SplashViewModel by activityViewModel()
    /**
     * Holds the animation replay loop so it can be cancelled before a new one starts and when the
     * view is destroyed.
     */
    var pagJob: Job? = null

    override fun invalidate() {
        withState(viewModel) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lifecycle scope would cancel the job anyway, but clearing the reference here keeps a
        // stale Job from being held between view instances.
        pagJob?.cancel()
        pagJob = null
        viewBinding.pagViewTop.let {
            it.stop()
            // Dropping the composition releases the loaded PAG file from the view.
            it.composition = null
        }
    }

    override fun onPause() {
        super.onPause()
        with(viewBinding.pagViewTop) {
            // Guards on isPlaying so pausing an already stopped view does nothing.
            if (isPlaying) pause()
        }
    }

    override fun onResume() {
        super.onResume()
        with(viewBinding.pagViewTop) {
            if (!isPlaying) play()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses are swallowed while the splash is shown
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {

            }
        })
        viewBinding.riveView.setNumberState("State Machine 1", "switch", 2.2f)
        ImmersionBar.with(this@SplashFragment).run {
            navigationBarColor("#070708")
            // Use the placeholder view as the status bar area
            statusBarView(viewBinding.viewStatusBar)
            // init() applies the colour and status bar view set above.
            init()
        }
        val pagFile = PAGFile.Load(requireContext().assets, "pag/pag_phone_login.pag")
        with(viewBinding.pagViewTop) {
            composition = pagFile
            setRepeatCount(0)
        }
        pagJob?.cancel()
        // Any earlier loop is cancelled first, so only one loop ever drives the view.
        pagJob = viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block below when the view drops under RESUMED and
            // restarts it on resume, so each resume rewinds and plays immediately.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (isActive) {
                    viewBinding.pagViewTop.setProgress(0.0)
                    viewBinding.pagViewTop.play()
                    // Each pass waits 9000 ms, so playback restarts from progress 0 at 0 s, 9 s,
                    // 18 s and so on while resumed.
                    delay(9000)
                }
            }
        }
        // After its countdown the splash moves on to home.
        viewLifecycleOwner.lifecycleScope.launch { SplashCountdownCoroutine(this@SplashFragment).invokeSuspend() }
        val tracker = TrackerFactory.getTracker()
        val params = TrackEvent2.Params()
        params.eventId = 84863
        params.pageName = "onboarding_guide"
        params.eventName = "onboarding_welcome_impression"
        params.eventType = EventType.IMPRESSION
        // Runs on every onViewCreated, so a recreated view logs the impression again.
        tracker.track(params)
    }

    override fun getPageId(): String = ""

    override fun getPageName(): String = ""

    override fun getPageIndex(): Int = 0
}
