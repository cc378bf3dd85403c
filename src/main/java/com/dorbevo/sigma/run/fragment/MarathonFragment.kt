/*
 * Shows a marathon completion screen filled in from a URL passed under GAME_MARATHON. Its query
 * parameters supply the title, medal, pendant, track image, finish time and distance. The layout
 * changes depending on whether a usable track image is present. It then logs an impression, starts
 * a PAG animation that onDestroyView stops and releases, and wires the close, complete and tip
 * views. The complete view also opens the note detail page for noteId before the screen finishes.
 */
package com.dorbevo.sigma.run.fragment

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.router2.FlooRouter
import com.ixrara.slytherin.data.page.Page
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentMarathonBinding
import com.dorbevo.sigma.run.state.MarathonFeedState
import com.dorbevo.sigma.run.viewmodel.MarathonViewModel
import app.zalnoren.proto.EventType
import app.resources.LanguageManager
import app.log.AppLog
import org.libpag.PAGFile
import org.libpag.PAGView
import java.text.DecimalFormat
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

class MarathonFragment : BaseFragment(R.layout.fragment_marathon), MavericksView {

    private val viewBindingDelegate = viewBinding<MarathonFragment, FragmentMarathonBinding>(FragmentMarathonBinding::bind)
    private val viewBinding: FragmentMarathonBinding by viewBindingDelegate

    val viewModel: MarathonViewModel by fragmentViewModel()
    /**
     * Stays empty when the argument is missing, and then none of the URL-driven content is filled
     * in.
     */
    private var marathonUrl : String = ""

    private var pagView: PAGView? = null

    /**
     * Comes from the noteId query parameter; while it is null, the complete button finishes the
     * screen without navigating.
     */
    var noteId: String? = null

    /**
     * Stops the animation and clears its composition when the view goes away, so it does not keep
     * playing for a detached view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.logDebug("MarathonFragment", "onDestroyView: ")
        pagView?.stop()
        pagView?.setComposition(null)
    }

    override fun getPageId(): String = "note_detail_marathon_show"

    override fun getPageName(): String = "note_detail"

    override fun getPageIndex(): Int = 87017

    /**
     * Left empty because the screen is drawn from the URL arguments, not from Mavericks state.
     */
    override fun invalidate() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        marathonUrl = arguments?.getString(GAME_MARATHON,"") ?: ""
        ImmersionBar.with(this).navigationBarColor(R.color.color_marathon_navibar)
            .titleBar(viewBinding.root)
            .init()
        if (marathonUrl.isNotEmpty()) {
            val url = marathonUrl.toUri()
            noteId = url.getQueryParameter("noteId")
            val marathonEvent = """
            <font color="#FFFFFF">「${url.getQueryParameter("year")} </font>
            <font color="#CAFCE5">${url.getQueryParameter("marathonName")}</font>
            <font color="#FFFFFF">」</font>
        """.trimIndent()
            viewBinding.marathonCompleteName.text = Html.fromHtml(marathonEvent, Html.FROM_HTML_MODE_COMPACT)
            viewBinding.ivMarathonMedal.setImageURI(url.getQueryParameter("medalLargeImgUrl"))
            val pendantUrl = url.getQueryParameter("eventLevelUrl")
            viewBinding.tvCompleteGameAward.setImageURI(pendantUrl)
            val trackImageUrl = url.getQueryParameter("trackImageUrl")
            Log.d("marathonFragment", "trackImageUrl: $trackImageUrl")
            // The literal "undefined" counts as having no track image, the same as a null or empty
            // value.
            if(!trackImageUrl.isNullOrEmpty() && trackImageUrl != "undefined"){
                viewBinding.ivCompleteGameLineGuide.isVisible = true
                viewBinding.ivCompleteGameLine.setImageURI(trackImageUrl)
                viewBinding.tvCompleteMarathonTotalTime.textSize = 30f
                viewBinding.tvMarathonTotalDistance.textSize = 30f
                viewBinding.tvCompleteMarathonTimeTip.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = SizeUtils.dp2px(4f)
                }
                viewBinding.tvMarathonTotalDistanceTip.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = SizeUtils.dp2px(2f)
                }
            }else {
                // Without a track line, vertical spacing is set as fractions of the screen height
                // rather than fixed dp values.
                viewBinding.ivCompleteGameLineGuide.isVisible = false
                viewBinding.marathonComplete.setMarginByScreenRatio(0.03f)
                viewBinding.llMarathonCompleteData.setMarginByScreenRatio(0.03f)
                viewBinding.tvCompleteMarathonTotalTime.textSize = 40f
                viewBinding.tvMarathonTotalDistance.textSize = 30f
                viewBinding.tvCompleteMarathonTotalTime.setMarginByScreenRatio(0.065f)
                viewBinding.tvMarathonTotalDistanceTip.setMarginByScreenRatio(0.06f, isTop = false)
            }

            // Formats whole seconds as HH:MM:SS; 3725 gives "01:02:05". A non-integer value makes
            // toInt throw.
            val totalTime: Int = url.getQueryParameter("duration")?.toInt() ?: 0
            viewBinding.tvCompleteMarathonTotalTime.text =
                String.format("%02d:%02d:%02d", totalTime / 3600, (totalTime % 3600) / 60, totalTime % 60)
            val totalDistance = url.getQueryParameter("marathonDistance")?.toDouble() ?: 0.0
            // A distance of 21098 or 21097 metres is shown as 21097.5, which appears as "21.0975"
            // under the "#.####" pattern.
            val truthDis =
                if (totalDistance == 21098.0 || totalDistance == 21097.0) 21097.5 else totalDistance
            viewBinding.tvMarathonTotalDistance.text =
                DecimalFormat("#.####").format(truthDis / 1000)


            // Uses the displayed distance in kilometres. A missing distance counts as 0,
            // which leaves the tip empty.
            val convertedDistance = truthDis / 1000

            // Values above 0 and below 22 km get the half-marathon tip, for example 21.0975, and
            // values above 22 km get the full-marathon tip, for example 42.195; exactly 22 falls
            // through to the empty text.
            viewBinding.tvMarathonTotalDistanceTip.text = when {
                convertedDistance > 0 && convertedDistance < 22 -> LanguageManager.getLocalizedString(
                    R.string.run_halfMarathonDistance
                )

                convertedDistance > 22 -> LanguageManager.getLocalizedString(
                    R.string.run_fullMarathonDistance
                )

                else -> ""
            }
        }

        // The event id, page name and page id here match getPageIndex, getPageName and getPageId.
        TrackerFactory.getTracker().track(
            TrackEvent.EventBuilder().apply {
                this.eventId = 87017
                this.pageName = "note_detail"
                this.pageId = "note_detail_marathon_show"
                this.eventType = EventType.IMPRESSION
            }
        )
        pagView = viewBinding.pagCountDown
        // Loads the animation from the app assets, and it starts playing as soon as it is set.
        pagView?.composition = PAGFile.Load(context?.assets, "marathon_game_event.pag")
        pagView?.play()

        val closeView = viewBinding.rvMarathonGameClose
        val expandSize = SizeUtils.dp2px(44f)
        // Grows the close button's touch area by 44 dp on every side without changing how it
        // looks.
        ClickUtils.expandClickArea(closeView, expandSize, expandSize, expandSize, expandSize)
        ClickUtils.applySingleDebouncing(viewBinding.rvMarathonGameClose, 500L) {
            activity?.finish()
        }
        ClickUtils.applySingleDebouncing(viewBinding.tvCompleteMarathonGame, 500L) {
            // %23 is the URL-encoded "#", so the target page gets a hex background colour; the
            // screen finishes whether or not navigation happens.
            noteId?.let { id -> FlooRouter.build("${Page.RN_NOTE_DETAIL}?noteId=$id&custom_backgroundColor=%230E0E11").navigate(context, null) }
            activity?.finish()
        }
        ClickUtils.applySingleDebouncing(viewBinding.marathonTipText, 500L) {
            activity?.finish()
        }
        // uniqueOnly() makes the subscription fire once per distinct result of commitAsync.
        viewModel.onAsync(MarathonFeedState::commitAsync, uniqueOnly(), onFail = {

        }, onSuccess = {

        })
    }

    /**
     * Sets a top or bottom margin as a fraction of the display height; a height of 2400 px with
     * ratio 0.03 gives 72 px. The cast requires the view's layout params to be MarginLayoutParams.
     */
    private fun View.setMarginByScreenRatio(ratio: Float, isTop: Boolean = true) {

        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenHeight = displayMetrics.heightPixels  // 屏幕高度
        val marginPx = (screenHeight * ratio).toInt()

        // 获取当前布局参数
        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
        if (isTop) {
            layoutParams.topMargin = marginPx  // 设置上边距
        } else {
            layoutParams.bottomMargin = marginPx  // 设置下边距
        }
        // Assigning the params back is what makes the view pick up the new margin and lay itself
        // out again.
        this.layoutParams = layoutParams  // 重新设置布局
    }

    companion object {
        /**
         * Argument key under which the caller passes the marathon URL read in onViewCreated.
         */
        const val GAME_MARATHON = "run_game_marathon"
    }

}
