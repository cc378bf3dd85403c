/*
 * Plays a looping PAG animation on the running panel, sizing its view to the animation file's
 * aspect ratio. The animation is paused in onPause and resumed in onResume, using the wasPlaying
 * flag that both methods share, and onDestroy stops it and drops its composition. onViewCreated
 * also starts four coroutines tied to the view's lifecycle.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import app.animation4.SwitchCallback
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentSpeedInstrumentationBinding
import com.dorbevo.sigma.run.viewmodel.SpeedInsViewModel
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView

class SpeedInstrumentationFragment :
    BaseFragment(R.layout.fragment_speed_instrumentation), MavericksView {
    
    internal val viewBinding: FragmentSpeedInstrumentationBinding by viewBinding(
        FragmentSpeedInstrumentationBinding::bind
    )

    /**
     * Scoped to this fragment, while startRunViewModel is shared with the host activity.
     */
    val viewModel: SpeedInsViewModel by fragmentViewModel()

    val startRunViewModel: StartRunViewModel by activityViewModels()

    /**
     * Stays null until onViewCreated, so the lifecycle callbacks use safe calls and do nothing
     * before the view exists.
     */
    var pagView: PAGView? = null

    override fun getPageId(): String = "running_page"

    override fun getPageName(): String = "running_panel_page"

    override fun getPageIndex(): Int = 84409

    override fun invalidate() {
        // Mavericks calls this on state changes; the current viewModel state is handed to a
        // SwitchCallback built from this fragment.
        withState(viewModel, SwitchCallback(this, 24))
    }

    private suspend fun collectSpeedInstrumentation() {
    }

    private suspend fun collectSpeedUiState() {
    }

    private suspend fun collectSpeedGpsState() {
    }

    private suspend fun collectSpeedTrackFlow() {
    }

    override fun onResume() {
        super.onResume()
        // Only resumes an animation that onPause paused; clearing the flag keeps a later onResume
        // from restarting one that was not playing at pause time.
        if (wasPlaying) {
            // A null pagView gives null here, not false, so play is skipped.
            if (pagView?.isPlaying == false) {
                pagView?.play()
            }
            wasPlaying = false
        }
    }

    override fun onPause() {
        super.onPause()
        // 暂停动画时记录状态，onResume 时恢复
        pagView?.let { pagView ->
            wasPlaying = pagView.isPlaying
            if (pagView.isPlaying) {
                pagView.pause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 停止并释放 PAGView 动画资源
        pagView?.let { pagView ->
            pagView.stop()
            // Clearing the composition drops the view's reference to the loaded PAG file.
            pagView.setComposition(null)
        }
    }

    // 记录 onPause 时动画是否正在播放
    var wasPlaying = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化 PAGView
        pagView = viewBinding.runningPagView
        
        // 加载 PAG 动画文件
        val pagFile = PAGFile.Load(context?.assets, "running_instrumentation.pag")
        
        // PAG文件加载完成后，根据实际尺寸调整 PAGView 的宽高比
        if (pagFile != null) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(viewBinding.container)
            // "H,w:h" makes the height follow the width, e.g. a 750x300 file in a 375-wide view
            // gives a height of 150.
            constraintSet.setDimensionRatio(
                R.id.running_pag_view,
                "H,${pagFile.width()}:${pagFile.height()}"
            )
            constraintSet.applyTo(viewBinding.container)
        }
        
        // Set even when loading failed and pagFile is null.
        pagView?.setComposition(pagFile)
        
        // 循环播放
        pagView?.setRepeatCount(0)
        
        // Each collector runs in its own coroutine, so one suspending does not hold up the others;
        // all are cancelled when the view, not the fragment, is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectSpeedInstrumentation() }
        viewLifecycleOwner.lifecycleScope.launch { collectSpeedUiState() }
        viewLifecycleOwner.lifecycleScope.launch { collectSpeedGpsState() }
        viewLifecycleOwner.lifecycleScope.launch { collectSpeedTrackFlow() }
        viewBinding.ivSettings.setOnClickListener { }
    }
}
