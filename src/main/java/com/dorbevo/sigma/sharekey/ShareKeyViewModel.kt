/*
 * Coordinates share-key confirm popups for the home page. It builds a resolver, the config load
 * state, an image preloader and a commit gate. For each popup event it checks that the event still
 * belongs to the pending sequence, preloads its image, checks again, and then hands the preloaded
 * event to the popup scheduler. When a check fails, dismissIfPending clears the pending sequence
 * only if it still matches and tells the popup host to drop the popup. Host visibility flags are
 * stored in the commit gate, and silent-redirect deep links are queued on a buffered channel for
 * the home page to collect.
 */
package com.dorbevo.sigma.sharekey

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import app.publish.ProviderFactory
import app.sharekey.ForegroundGenerationReference
import app.sharekey.ImageChannel
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sharekey.ImagePreloadReference
import app.sharekey.ImagePreloader
import app.sharekey.ImageSizeFunction
import app.sharekey.PreloadReference
import app.sharekey.SequenceHolder
import app.sharekey.SessionRegistry
import app.sharekey.ShareKeyCommitGate
import app.sharekey.ClaimPolicy
import app.sharekey.ImageSize
import app.sharekey.LoadState
import app.sharekey.ShareKeyConfigRefresher
import app.sharekey.ShareKeyCoordinator
import app.sharekey.ShareKeyGlobals
import app.sharekey.ShareKeyHandlers
import app.sharekey.ShareKeyLogger
import app.sharekey.ShareKeyPopupEvent
import app.sharekey.ShareKeyResolver
import app.sharekey.ShareKeyRuntime
import app.sharekey.ShareKeySlot
import app.ui.widget.WidgetHelper
import app.lambdas.BranchFunction
import com.dorbevo.sigma.app.AppLifecycleObserver
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class ShareKeyViewModel : ViewModel() {
    /**
     * The casts throw ClassCastException if the global lazies hold other types.
     */
    val repository = ShareKeyResolver(
        ShareKeyGlobals.lazyCoordinator.value as ShareKeyCoordinator,
        ShareKeyGlobals.prefsLazy.value as ClaimPolicy
    )

    /** Load state of the share-key config (COMPLETE once the first refresh has ended). */
    val stateFlow: StateFlow<LoadState> =
        (ShareKeyRuntime.lazyStore.value as ShareKeyConfigRefresher).stateFlow

    /** Downloads the popup image to Glide's disk cache and reads its bounds. */
    private val useCase = ImagePreloader(
        { url ->
            withContext(Dispatchers.IO) {
                // get() blocks until the download finishes, hence the IO dispatcher; any failure
                // becomes null instead of an exception.
                runCatching { Glide.with(Utils.getApp()).downloadOnly().load(url).submit().get() }.getOrNull()
            }
        },
        { file -> ImageSizeFunction(0).invoke(file) as ImageSize? }
    )
    @JvmField val confirmPolicy = ShareKeyCommitGate(
        ForegroundGenerationReference(AppLifecycleObserver.Companion),
        ProviderFactory(19)
    )

    // 当前等待展示弹窗的序列号，为空表示没有等待中的序列。
    val pendingRequest = SequenceHolder()
    val popupHost = ShareKeyHandlers(0)
    val interactor = ShareKeySlot(repository)
    val sender: SessionRegistry
    val confirmEvents: Flow<ShareKeyPopupEvent>

    init {
        // One bus feeds both sides: the SessionRegistry writes to it and confirmEvents reads its
        // flow, so both vals are set together here.
        val confirmBus = ImageChannel()
        sender = SessionRegistry(confirmBus)
        confirmEvents = confirmBus.flow
    }

    /**
     * Same flow as stateFlow, under a second name.
     */
    val uiState = stateFlow

    /** What the home page reports about itself, read before a confirm popup is marked shown. */
    val visibility = HostVisibility()

    inner class HostVisibility {
        // Kept in the commit gate, which lets a share key through only while home is resumed and focused.
        var isResumed: Boolean
            get() = confirmPolicy.sizeReady
            set(value) { confirmPolicy.sizeReady = value }

        // Stored in confirmPolicy.popupShown, just as isResumed is stored in sizeReady; reads
        // return whatever the gate currently holds.
        var hasWindowFocus: Boolean
            get() = confirmPolicy.popupShown
            set(value) { confirmPolicy.popupShown = value }

        /** The app's current foreground generation (one more on every start). */
        fun currentSequence(): Long = ForegroundGenerationReference(AppLifecycleObserver.Companion).invoke()

        // True in both the STARTED and RESUMED states.
        fun isForeground(): Boolean =
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private val channel = Channel<String>(Channel.BUFFERED)
    val channelFlow = channel.receiveAsFlow()

    /** Queues the deep link of a silent redirect for the home page to open. */
    fun emitNavigation(deeplink: String) {
        // trySend does not suspend and its result is ignored, so a link is dropped if the buffer
        // is full or the channel is closed.
        channel.trySend(deeplink)
    }

    /**
     * 预加载分享口令内容，序列仍有效时展示确认弹窗。
     */
    suspend fun handleShareKey(event: ShareKeyPopupEvent) {
        // The generation is captured before the suspending preload, so a later dismissal targets
        // the event's original sequence.
        val tracked = event.occurrence.generation
        if (!isActionable(event)) {
            dismissIfPending(tracked)
            return
        }
        val preloadEvent = WidgetHelper.requestImage(
            event,
            PreloadReference(useCase),
            ImagePreloadReference(ShareKeyLogger.INSTANCE)
        )
        // Checked again because the pending sequence may have changed while the preload was
        // suspended.
        if (!isActionable(event)) {
            dismissIfPending(tracked)
            return
        }
        // requestImage returns its own event, which is checked and dismissed by its own
        // generation.
        if (!isActionable(preloadEvent)) {
            dismissIfPending(preloadEvent.occurrence.generation)
            return
        }
        // When the popup scheduler answers, the still-pending event is offered to the home page's
        // confirm collector (BranchFunction kind 13).
        popupHost.onConfirm("share_key_content_confirm_popup") { permission ->
            BranchFunction(13, this, preloadEvent).invoke(permission)
        }
    }

    /** 当前序列仍在等待时清除它，并通知弹窗不再展示。 */
    fun dismissIfPending(request: Long) {
        // Compare and clear happen under one lock, so only one caller can clear a given sequence.
        // For example, lastSequence 5 with request 5 clears it and calls onError, while request 4
        // leaves it unchanged and does nothing.
        val shouldHide = synchronized(pendingRequest.lock) {
            val current = pendingRequest.lastSequence
            if (current != request)
                false
            else {
                pendingRequest.lastSequence = null
                true
            }
        }
        if (shouldHide)
            popupHost.onError("share_key_content_confirm_popup")
    }

    /**
     * 判断弹窗事件是否仍属于当前活跃序列。
     */
    private fun isActionable(event: ShareKeyPopupEvent): Boolean {
        // The lock is held only for the sequence comparison; the resolver and commit-gate checks
        // run afterwards and only when it matches.
        return synchronized(pendingRequest.lock) {
            pendingRequest.lastSequence == event.occurrence.generation
        } && repository.isCurrentGeneration(event.occurrence) && confirmPolicy.matches(
            event.occurrence.generation
        )
    }
}
