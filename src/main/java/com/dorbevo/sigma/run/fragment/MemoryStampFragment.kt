/*
 * Shows a stamp picker on a dark page with an animated banner. Local emoji packs become numbered
 * sections, and the view model holds them as state. A tapped cell is looked up in that state by
 * its shown text and passed to the view model as checked. When the state's publish flag turns on,
 * the fragment opens the publish page with the current state. The banner plays on resume, pauses
 * on pause and is released with the view.
 */
package com.dorbevo.sigma.run.fragment

import android.content.Intent
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionSet
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import app.resources.LanguageManager
import app.vo.EmojiSectionVo
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.router.args.MemoryStampPageArgs
import com.ixrara.slytherin.core.widget.transition.ChangeTextSize
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentMemoryStampBinding
import com.dorbevo.sigma.run.viewmodel.MemoryStampViewModel
import com.dorbevo.sigma.run.state.MemoryStampState
import app.animation4.SwitchCallback
import emoji.EmojiManager
import org.libpag.PAGFile

class MemoryStampFragment :
    BaseFragment(R.layout.fragment_memory_stamp),
    MavericksView {
    private val viewBinding: FragmentMemoryStampBinding by viewBinding(FragmentMemoryStampBinding::bind)
    val binding get() = viewBinding

    val viewModel: MemoryStampViewModel by fragmentViewModel()

    val args: MemoryStampPageArgs by args()

    override fun getPageId(): String {
        return "running_page"
    }

    override fun getPageName(): String {
        return "running_emoji"
    }

    override fun getPageIndex(): Int {
        return 84445
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses viewStatusBar as the backing view for the tinted status bar.
        ImmersionBar.with(this).statusBarColor("#161518").statusBarView(viewBinding.viewStatusBar).init()
        // Shared elements entering the activity animate their bounds and text size together over
        // 150 ms.
        val transitionSet = TransitionSet().addTransition(ChangeBounds()).addTransition(
            ChangeTextSize()
        ).setDuration(150L)
        requireActivity().getWindow().setSharedElementEnterTransition(transitionSet)
        requireActivity().setEnterSharedElementCallback(
            MemoryStampSharedElementCallback(
                this
            )
        )
        // Six emoji cells per grid row.
        viewBinding.rcvEmoji.setLayoutManager(GridLayoutManager(requireContext(), 6))
        viewBinding.pagViewTop.setComposition(
            PAGFile.Load(
                context?.assets,
                "pag_running_note_top_bg.pag"
            )
        )
        // In libpag a repeat count of 0 loops without end; playback itself starts in onResume.
        viewBinding.pagViewTop.setRepeatCount(0)
        // An enabled callback that does nothing consumes every system back press while the view is
        // alive, so back does not leave this page.
        requireActivity().onBackPressedDispatcher.addCallback(
            getViewLifecycleOwner(),
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // do nothing
                }
            }
        )
        // uniqueOnly keeps a repeated or restored flag from opening the publish page twice. The
        // publish page opens with the checked stamp (SwitchCallback case 21).
        viewModel.onEach(MemoryStampState::navigateRunningNotePublishPage, uniqueOnly()) { navigate ->
            if (navigate) withState(viewModel) { state -> SwitchCallback(this, 21).invoke(state) }
        }
        // Sections are numbered by position, not by pack type; a type outside 1 to 4 still gets a
        // section, under a fallback name.
        viewModel.setData(EmojiManager.loadLocalEmojiPack().mapIndexed { index, emojiWrapDto ->
            val sectionName = when (emojiWrapDto.type) {
                1 -> LanguageManager.getLocalizedString(R.string.run_runMood)
                2 -> LanguageManager.getLocalizedString(R.string.post_todaysWeather)
                3 -> LanguageManager.getLocalizedString(R.string.post_animals)
                4 -> LanguageManager.getLocalizedString(R.string.post_others)
                else -> "未知"
            }
            val sectionId = index.toLong() + 1
            // Ids are sectionId * 100 plus the 1-based position, e.g. the third emoji of the first
            // section gets 1 * 100 + 2 + 1 = 103; they stay distinct across sections only while
            // each section holds at most 99 emoji.
            val emojiVoList = emojiWrapDto.emojiList.mapIndexed { index, item ->
                EmojiSectionVo.EmojiVo(
                    id = sectionId * 100 + index + 1,
                    name = item.modTxt,
                    unicode = item.unicode,
                    size = item.size.toFloat()
                )
            }

            EmojiSectionVo(sectionId = sectionId, sectionName = sectionName, emojiList = emojiVoList)
        })
    }

    override fun onDestroyView() {
        // Stops and drops the composition before super, while the binding can still be reached.
        viewBinding.pagViewTop.stop()
        viewBinding.pagViewTop.setComposition(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The isPlaying checks here and in onResume keep pause and play from being called twice.
        if (viewBinding.pagViewTop.isPlaying()) {
            viewBinding.pagViewTop.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!viewBinding.pagViewTop.isPlaying()) {
            viewBinding.pagViewTop.play()
        }
    }

    /** An emoji cell was tapped: the stamp it shows is checked (found by its rendered text). */
    fun onEmojiClick(view: View) {
        // Null when the cell has no tv_emoji; then nothing matches and no emoji is checked.
        val shown = view.findViewById<TextView>(R.id.tv_emoji)?.text?.toString()
        withState(viewModel) { state ->
            val emoji = state.emojis.flatMap { it.emojiList }.find { it.toEmojiString() == shown } ?: return@withState
            viewModel.checkEmoji(emoji.unicode, emoji.name)
        }
    }

    override fun invalidate() {
        withState(viewModel) { state -> }
    }
}
