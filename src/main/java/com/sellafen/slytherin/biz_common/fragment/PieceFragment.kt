/*
 * Shows a full-screen dialog fragment that either takes a ready piece from its arguments or loads
 * it by id, then plays the piece's video and reveals its rows and share buttons once playback
 * ends, fails or is skipped. onViewCreated picks the source and hands the binding and piece to
 * setup. setup wires the six share buttons to one shared share-bean holder and chooses between
 * skipping the video, showing its last frame or playing it. playLocalVideo starts playback only
 * when both the surface-ready flag and the enter-delay flag are set, as checked in
 * tryStartPlayback. binding is non-null only between onCreateView and onDestroyView.
 */
package com.sellafen.slytherin.biz_common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.camera.core.PostedTripleTask
import app.callback.DispatchRunnable
import app.fragment.ActionDispatcher
import app.fragment.ClickDispatcher
import app.fragment.DeferredAction
import app.fragment.ShareButtonsCoroutine
import app.fragment.ShareMomentsClickListener
import app.fragment.ShareQqClickListener
import app.fragment.ShareQzoneClickListener
import app.fragment.ShareSaveClickListener
import app.fragment.ShareWechatClickListener
import app.fragment.ShareXhsClickListener
import app.fragment.ValueParser
import app.fragment.showLastFrameAsImage
import app.log.AppLog
import app.share.ShareManager
import app.tasks2.TaskRunnable
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.lorvodex.xyalphaplayer.player.OnAnimationPlayListener
import com.sellafen.slytherin.biz_common.databinding.FragmentPieceBinding
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionApiHolder
import evvinia.RnViewUtils
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Full-screen popup of a newly obtained piece: plays the piece's alpha video, then reveals the
 * piece's rows and the share buttons. Shown by [PieceActivity] or straight over the current
 * activity, always under the tag "PieceFragment".
 */
class PieceFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; late callbacks check it, as
     * tryStartPlayback does before starting the video.
     */
    @JvmField var binding: FragmentPieceBinding? = null
    /**
     * The piece being shown, set by setup; reveal and showPieces return early while it is null.
     */
    @JvmField var pieceData: FragmentDto? = null
    /**
     * Id of the shown piece, or 0 when the piece has none or setup has not run yet; sent with
     * reportShareClick events.
     */
    @JvmField var fragmentId: Long = 0L
    /**
     * Path or URL chosen in setup: the local path argument when given, otherwise the piece's
     * animation URL.
     */
    @JvmField var videoKey: String? = null
    /**
     * Wall-clock milliseconds at which the view was created.
     */
    @JvmField var openTimestamp: Long = 0L
    /**
     * While true, onPause and onResume leave the video alone.
     */
    @JvmField var completed = false
    /**
     * While true, pausing the fragment does not pause the video and resuming does not resume it.
     */
    @JvmField var keepPlayingOnPause = false
    @JvmField var dismissCallback: (() -> Unit)? = null
    /**
     * Invoked when the video starts, before the start action for the piece runs.
     */
    @JvmField var onAction: Function0<*>? = null

    /**
     * Source of the detail request used when only an id is passed.
     */
    val shareRepository = PieceCollectionApiHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless, translucent full-screen theme, so the popup covers the whole screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        val b = FragmentPieceBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early if the view was not inflated through onCreateView.
        val b = binding ?: return
        val args = arguments
        openTimestamp = System.currentTimeMillis()
        // Raised here and lowered again in onDestroyView.
        RnViewUtils.initialized = true
        b.btnClose.setOnClickListener(ClickDispatcher(0, this, b))
        // A missing argument counts as false, so the slide-in plays by default.
        val skipEnter = args?.getBoolean("arg_skip_enter_animation", false) ?: false
        if (!skipEnter) {
            // Slides in from below; TaskRunnable 4 brings the root back to its place.
            b.rootView.translationY = resources.displayMetrics.heightPixels.toFloat()
            // Posted rather than run now, so it runs on a later main-thread pass after this method
            // returns.
            b.rootView.post(TaskRunnable(4, this, b))
        }
        // A full piece under arg_dto wins over the prefetched one; either one skips the network
        // request.
        @Suppress("DEPRECATION")
        val dto = args?.getParcelable<FragmentDto>("arg_dto") ?: args?.getParcelable("arg_fragment_dto_prefetch")
        if (dto != null) {
            // The local video path is optional; setup falls back to the piece's animation URL.
            setup(b, dto, args?.getString("arg_local_video_path"), skipEnter)
            return
        }
        // Falls back to -1 when the argument is missing.
        val id = args?.getLong("arg_fragment_id", -1L) ?: -1L
        // Loading mode: only the id is known, so the piece is fetched first.
        viewLifecycleOwner.lifecycleScope.launch {
            // Scoped to the view lifecycle, so collection stops when the view is destroyed.
            shareRepository.api.getFragmentDetail(id)
                .catch { e ->
                    AppLog.logError(TAG, "load fragment $id failed: " + e.message)
                    // A failed load closes the popup, and finishes PieceActivity too when that is
                    // the host.
                    dismissWithoutAnimation()
                }
                .collect { response ->
                    val fetched = response.data?.fragment
                    // A response with no piece also closes the popup; otherwise the fetched piece
                    // goes through setup with no local video path.
                    if (fetched == null) dismissWithoutAnimation() else setup(b, fetched, null, skipEnter)
                }
        }
    }

    /**
     * All six click listeners receive the same shareBean holder that is handed to
     * ShareButtonsCoroutine, so each click sees whatever value the holder has at that moment.
     */
    private fun setup(b: FragmentPieceBinding, dto: FragmentDto, localVideoPath: String?, skipEnter: Boolean) {
        pieceData = dto
        // A null id becomes 0L.
        fragmentId = dto.fragmentId ?: 0L
        val shareBean = Ref.ObjectRef<ShareBean>()
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch {
            ShareButtonsCoroutine(this@PieceFragment, dto, shareBean as Ref.ObjectRef<ShareBean?>).run()
        }
        val activity = requireActivity()
        // Indices 0 to 5 follow the order of getShareItemLayouts; reordering that list changes
        // which listener each button gets.
        val items = getShareItemLayouts(b)
        items[0].setOnClickListener(ShareXhsClickListener(this, ShareManager, activity, shareBean, true))
        items[1].setOnClickListener(ShareWechatClickListener(this, ShareManager, activity, shareBean, true))
        items[2].setOnClickListener(ShareMomentsClickListener(this, ShareManager, activity, shareBean, true))
        items[3].setOnClickListener(ShareQqClickListener(this, ShareManager, activity, shareBean, true))
        items[4].setOnClickListener(ShareQzoneClickListener(this, ShareManager, activity, shareBean, true))
        items[5].setOnClickListener(ShareSaveClickListener(this, ShareManager, activity, shareBean, true))

        // The local path takes priority; with neither a local path nor an animation URL the video
        // is skipped.
        val videoPath = localVideoPath ?: dto.mediaAnimationUrl
        videoKey = videoPath
        // Called once playback ends, fails or is skipped; reveal itself returns if the fragment
        // has already been removed.
        val onComplete = {
            ValueParser(dto, 0).invoke()
            reveal(b)
        }
        // Hooked only to the player's start, so it never runs on the two skip paths.
        val onStart = {
            onAction?.invoke()
            ActionDispatcher(0, dto, this).invoke()
        }
        when {
            // Null or empty path: no video plays and the rows fade in right away.
            videoPath.isNullOrEmpty() -> onComplete()
            // With arg_skip_video_playback a still of the last frame is shown instead; onComplete
            // is passed along, onStart is not.
            arguments?.getBoolean("arg_skip_video_playback", false) == true ->
                viewLifecycleOwner.lifecycleScope.launch { showLastFrameAsImage(this@PieceFragment, b, videoPath, onComplete) }
            else -> playLocalVideo(b, videoPath, onComplete, { onStart() }, !skipEnter)
        }
    }

    // Fades in the rows one after the other, then the share buttons.
    private fun reveal(b: FragmentPieceBinding) {
        // Guards against a completion posted after the fragment was removed or before any piece
        // was set.
        if (!isAdded || pieceData == null) return
        showPieces(this, b)
        b.piecesContainer.alpha = 1f
        b.piecesContainer.visibility = View.VISIBLE
        val rows = pieceRows(b)
        rows.forEachIndexed { i, row ->
            row.alpha = 0f
            // Row i starts after i × 150 ms and fades over 300 ms; with three rows the fades start
            // at 0, 150 and 300 ms.
            row.animate().alpha(1f).setStartDelay(i * 150L).setDuration(300L).start()
        }
        b.revealActionContainer.alpha = 0f
        b.revealActionContainer.visibility = View.VISIBLE
        // The buttons start once every row has started: 3 rows × 150 ms gives a 450 ms delay.
        b.revealActionContainer.animate().alpha(1f).setStartDelay(rows.size * 150L).setDuration(300L).start()
    }

    /**
     * Plays [videoPath] once the video surface is ready and the enter slide is over, keeping its
     * last frame. [onComplete] runs when it ends or fails, [onStart] when it starts.
     */
    fun playLocalVideo(b: FragmentPieceBinding, videoPath: String, onComplete: () -> Unit, onStart: () -> Unit, waitForEnter: Boolean = false) {
        // The flags are handed to DeferredAction on onReady and to the delayed runnable below;
        // tryStartPlayback needs both set, so the first caller returns and the later one starts
        // playback.
        val surfaceReady = Ref.BooleanRef()
        val delayPassed = Ref.BooleanRef()
        b.videoView.onAnimationPlayListener = object : OnAnimationPlayListener {
            override fun onStart(url: String) {
                // Posted to the root view, so the start action runs on the main thread.
                b.rootView.post { onStart() }
            }

            override fun onCompletion(url: String) {
                b.rootView.post(PostedTripleTask(5, url, this@PieceFragment, onComplete))
            }

            override fun onError(url: String, code: Int, error: Throwable) {
                AppLog.logError(TAG, "play $url failed: code=$code")
                // An error takes the same path as completion, so the rows are still revealed.
                b.rootView.post(PostedTripleTask(5, url, this@PieceFragment, onComplete))
            }
        }
        // Assigning onReady and the listener replaces any set by an earlier call.
        b.videoView.onReady = { b.rootView.post(DeferredAction(delayPassed, surfaceReady, this, videoPath, b, 0)) }
        // Without waiting, the delay counts as already passed, so only surface readiness gates
        // playback.
        if (waitForEnter) {
            // 500 ms leaves time for the slide-in; the flag is set before the check, so a surface
            // that was already ready starts playback here.
            b.rootView.postDelayed({
                delayPassed.element = true
                tryStartPlayback(b, this, videoPath, surfaceReady, delayPassed)
            }, 500L)
        } else {
            delayPassed.element = true
        }
    }

    /**
     * Order matters: setup wires listeners by index into this list.
     */
    fun getShareItemLayouts(b: FragmentPieceBinding): List<View> =
        listOf(b.shareXhs, b.shareWechat, b.shareMoments, b.shareQq, b.shareQzone, b.shareSave)

    /**
     * Tracks a share tap on the piece popup with the channel and the current fragmentId.
     */
    fun reportShareClick(channel: String) {
        val builder = TrackEvent.Builder()
        builder.pageName = "fragment_popup"
        builder.eventName = "sigma_fragment_popup_share"
        builder.eventType = EventType.CLICK
        builder.addParam("share_type", channel)
        builder.addParam("fragment_id", fragmentId.toString())
        TrackerFactory.getTracker().track(builder)
    }

    fun closeAfterShare() {
        dismissWithoutAnimation()
    }

    fun dismissWithoutAnimation() {
        // dismissAllowingStateLoss avoids an IllegalStateException once state is saved; a hosting
        // PieceActivity is finished either way, even if the fragment was not added.
        if (isAdded) dismissAllowingStateLoss()
        (activity as? PieceActivity)?.finish()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while the video may still be playing.
        if (!keepPlayingOnPause && !completed) binding?.videoView?.pausePlay()
    }

    override fun onResume() {
        super.onResume()
        if (!keepPlayingOnPause && !completed) binding?.videoView?.resumePlay()
    }

    override fun onDestroyView() {
        // The player is released before the binding is dropped, while its view is still reachable.
        binding?.videoView?.release()
        binding = null
        RnViewUtils.initialized = false
        super.onDestroyView()
    }

    companion object {
        /**
         * Also the fragment tag used by show.
         */
        private const val TAG = "PieceFragment"

        @JvmField
        val DEFAULT_VALUE = 0

        @JvmStatic
        fun show(fragment: PieceFragment, manager: FragmentManager) {
            fragment.show(manager, TAG)
        }

        /** Starts the video once both the surface and the enter delay are ready. */
        @JvmStatic
        fun tryStartPlayback(b: FragmentPieceBinding, fragment: PieceFragment, videoPath: String, surfaceReady: Ref.BooleanRef, delayPassed: Ref.BooleanRef) {
            // Returns unless both flags are set and the view still exists.
            if (!surfaceReady.element || !delayPassed.element || !fragment.isAdded || fragment.binding == null) return
            val file = File(videoPath)
            // An existing local file is played from disk; otherwise the string itself goes to the
            // player's String overload.
            if (file.exists()) {
                b.videoView.startPlay(file, false, true, null)
            } else {
                b.videoView.startPlay(videoPath, false, true, null)
            }
        }

        /** Shows the rows and the share buttons at once, with no fade. */
        @JvmStatic
        fun revealImmediately(fragment: PieceFragment, b: FragmentPieceBinding) {
            DispatchRunnable(5, fragment, b).run()
            b.revealActionContainer.alpha = 1f
            b.revealActionContainer.visibility = View.VISIBLE
        }

        @JvmStatic
        fun showPieces(fragment: PieceFragment, b: FragmentPieceBinding) {
            // Returns without touching the text views when no piece is set; missing text fields
            // become empty strings.
            val dto = fragment.pieceData ?: return
            b.pieceName.text = dto.name.orEmpty()
            b.pieceSource.text = dto.obtainedSourceTitle.orEmpty()
            b.pieceContent.text = dto.content.orEmpty()
        }

        @JvmStatic
        fun pieceRows(b: FragmentPieceBinding): List<View> = listOf(b.pieceName, b.pieceSource, b.pieceContent)

        @JvmStatic
        fun reportShareBadgeClick(channel: String) {
            val builder = TrackEvent.Builder()
            builder.pageName = "fragment_popup"
            builder.eventName = "sigma_fragment_popup_share_badge"
            builder.eventType = EventType.CLICK
            builder.addParam("share_type", channel)
            TrackerFactory.getTracker().track(builder)
        }
    }
}
