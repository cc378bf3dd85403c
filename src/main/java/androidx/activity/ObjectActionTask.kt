/*
 * Runs one small deferred action on a single stored object, chosen by an integer, so that many
 * unrelated UI, media, rendering and analytics steps can share one Runnable type. The object is
 * held only as Any, and each branch casts it to the type its action needs. A task is built once
 * with its object and kind. Each call to run performs one branch and keeps nothing of its own,
 * apart from the fields that branch writes on its target.
 */
package androidx.activity

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.opengl.EGL14
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.core.view.ViewCompat
import androidx.profileinstaller.ProfileInstallerInitializer

import app.zalnoren.proto.EventType
import app.animation5.AnimationMediaPlayer
import app.clip.ImageLoadTask
import app.valleno.upload.ValleNoTracker
import app.log.AppLog
import app.drarario.RouteCollectionSheet
import app.camera.LordeVioLineRenderer
import app.chat.support.ScrollReason
import map.location.SnapShotInsets
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.search.SearchView
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment
import com.dorbevo.sigma.album.api.clip.ClipImageView
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ScrollEvent
import com.dorbevo.sigma.compose.view.RNBravoZaView
import com.dorbevo.sigma.connect.dialog.DeleteDialog
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment
import com.dorbevo.sigma.run.notification.RunKeepAliveController
import com.dorbevo.sigma.run.pk.RankingCalendarManager
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer
import com.dorbevo.sigma.trail.TrailFragment
import com.dorbevo.sigma.view.selection.TextSelectionLayout
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAttrEventModel
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager

/** Runs one of several deferred actions, chosen by [kind], on the object [target]. */
class ObjectActionTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    /**
     * Dispatches on kind. A value outside 0..28 falls to the last branch, so target must be an
     * SEAttrEventModel there. A target that doesn't match its kind throws ClassCastException.
     */
    override fun run() {
        // Every branch except the empty ones for kinds 2 and 4 casts target before doing anything
        // else. So a wrong pairing of object and kind only shows up when run executes, not when
        // the task is built.
        when (kind) {
            0 -> {
                (target as ComponentActivity).invalidateMenu()
            }
            // The try surrounds the cast too, but only IllegalStateException is caught. A target
            // that is not a SurfaceEdge still throws ClassCastException out of run.
            1 -> {
                // SurfaceEdge's lambda$createSurfaceRequest$0: an edge not yet closed is invalidated;
                // invalidate() refuses a closed edge with IllegalStateException.
                try {
                    (target as SurfaceEdge).invalidate()
                } catch (e: IllegalStateException) {
                }
            }
            2 -> {
                // EncoderImpl's private lambda (one of its executor posts): it works on EncoderImpl's private state, not reachable; the case does nothing.
            }
            3 -> {
                // ProfileInstallerInitializer's lambda$writeInBackground$2: writes the profile.
                androidx.profileinstaller.ProfileInstaller.writeProfile(target as Context)
            }
            4 -> {
                // Room QueryInterceptorStatement's private lambda: it reads the statement's private queryCallback and bindArgsCache, not reachable; the case does nothing.
            }
            5 -> {
                val lottieView = target as LottieAnimationView
                // A detached view is left exactly as it was. Nothing here retries the playback
                // once the view is attached later.
                if (ViewCompat.isAttachedToWindow(lottieView)) {
                    lottieView.playAnimation()
                }
            }
            6 -> {
                val drawable = target as Drawable
                // The drawable is made visible without restart, so an animation already in
                // progress is not rewound. If the drawable does not also implement Animatable, the
                // cast on the next line fails after this visibility change has already been
                // applied.
                drawable.setVisible(true, false)
                val animatable = drawable as Animatable
                // Checking isRunning keeps repeated tasks for the same drawable from calling start
                // on an animation that is already running.
                if (!animatable.isRunning) {
                    animatable.start()
                }
            }
            7 -> {
                // SearchView.requestFocusAndShowKeyboardIfNeeded is package-private in material's search package; its body on public members.
                val searchView = target as SearchView
                // With auto-show turned off, the search view gets neither focus nor keyboard from
                // this task.
                if (searchView.isAutoShowKeyboard) {
                    searchView.requestFocusAndShowKeyboard()
                }
            }
            // A null keyboardDetector turns the whole branch into a no-op.
            8 -> {
                (target as PhoneBindBottomSheetFragment).keyboardDetector?.show()
            }
            9 -> {
                val fragment = target as StepOneFragment
                // Only focus is requested here; this branch does not open the keyboard itself.
                fragment.viewBinding.edtOnboardNickname.requestFocus()
            }
            10 -> {
                val imageView = target as ClipImageView
                val uri = imageView.imageUri
                // A view with no imageUri starts no load. Otherwise a new ImageLoadTask is run on
                // the executor the view exposes.
                if (uri != null) {
                    imageView.context
                    ImageLoadTask(imageView, uri).executeOnExecutor(imageView.executor)
                }
            }
            11 -> {
                val fragment = target as ChatFragment
                // Restoring the pinned or smoothly scrolling anchor takes priority. In that case
                // no bottom scroll is submitted and applyLatestAction is not called.
                if (fragment.userMessageTopPinned || fragment.anchorSmoothScrolling) {
                    fragment.restoreAnchorIfPinned()
                } else {
                    // The keyboard-driven scroll to the bottom is queued before applyLatestAction
                    // runs, so the scroll request is already submitted when the latest action is
                    // applied.
                    fragment.viewModel.scrollController.submitScrollRequest(
                        ScrollEvent.Bottom(reason = ScrollReason.Keyboard)
                    )
                    fragment.applyLatestAction()
                }
            }
            12 -> {
                val view = target as com.dorbevo.sigma.chat.dsl.components.PhaseScoreIconView
                // The icon is drawn, not composed: a fresh draw stands for the fresh composition.
                view.invalidate()
            }
            13 -> {
                val view = target as RNBravoZaView
                // The layout params are read before the view is removed. When it has none, the
                // default is full width and wrap-content height.
                val currentParams = view.composeView.getLayoutParams() ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                view.removeView(view.composeView)
                view.composeView.disposeComposition()
                // Removing, disposing and re-adding the same compose view forces a fresh
                // composition while keeping its position under the same parent and its layout
                // params.
                view.addView(view.composeView, currentParams)
            }
            14 -> {
                val fragment = target as DeleteDialog
                // Nothing happens until the dialog and its window both exist; a null dialog or
                // window leaves the layout untouched.
                fragment.dialog?.let {
                    val window = it.getWindow()
                    if (window != null) {
                        // Full-screen window, centered, dimmed behind at
                        // 0.5, with a transparent background.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        window.setGravity(Gravity.CENTER)
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        window.setDimAmount(0.5f)
                    }
                }
            }
            15 -> {
                val fragment = target as DuplicateDataSelectorDialog
                // The spinner is restarted only while the dialog still reports loading and its
                // binding is present.
                if (fragment.loading) {
                    val binding = fragment.binding
                    if (binding != null) {
                        // Rotation is reset to 0 before startRotation, so every restart begins
                        // from the upright position.
                        binding.ivLoading?.rotation = 0.0f
                        fragment.startRotation()
                    }
                }
            }
            16 -> {
                val fragment = target as DataImportFragment
                // A null snackbar is skipped; otherwise it is dismissed.
                fragment.snackbar?.dismiss()
            }
            17 -> {
                val player = target as AnimationMediaPlayer
                // The player is stopped only if it is playing, and is then released in every case.
                if (player.mediaPlayer?.isPlaying == true) {
                    player.mediaPlayer?.stop()
                }
                player.mediaPlayer?.release()
                player.surface?.release()
                player.prepared = false
                player.mediaPlayer = null
                player.listener = null
                // Passing null removes every pending callback and message on the handler.
                // quitSafely then lets messages that are already due finish before the thread
                // ends.
                player.handler?.removeCallbacksAndMessages(null)
                player.handler = null
                player.handlerThread.quitSafely()
            }
            18 -> {
                val renderer = target as LordeVioLineRenderer
                // The flag is reset even when the map view provider returns null and no refresh
                // happens.
                renderer.refreshScheduled = false
                renderer.mapViewProvider()?.getXYMapView()?.refreshMarkerCollision()
            }
            19 -> {
                (target as RouteCollectionSheet).sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            }
            20 -> {
                val fragment = target as PhotoPreviewFragment
                // A null animationView is skipped.
                fragment.animationView?.playAnimation()
            }
            21 -> {
                val fragment = target as SelectSchoolFragment
                // The isAdded check keeps the binding from being touched when the fragment is not
                // attached.
                if (fragment.isAdded) {
                    fragment.viewBinding.rvSearchSchool.setVisibility(View.VISIBLE)
                }
            }
            22 -> {
                val controller = target as RunKeepAliveController
                // The controller's own poll: a changed config is stored and reported once, and
                // the poll reschedules itself only while a listener is set.
                controller.refreshTask.run()
            }
            23 -> {
                val manager = target as RankingCalendarManager
                // Selection is switched off and any pending day is dropped together.
                manager.selectionEnabled = false
                manager.pendingDay = null
            }
            24 -> {
                val container = target as CameraPreviewContainer
                // A zero width or height means the container has not been laid out yet. Only the
                // debug log runs then, and this branch schedules no retry.
                if (container.getWidth() != 0 && container.getHeight() != 0) {
                    val frameBottom = container.guideFrame.frameRect.bottom.toInt()
                    // The hint sits below the guide frame's bottom edge, offset by 24dp.
                    val hintMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt() + frameBottom

                    val layoutParams = container.hintText.getLayoutParams() as FrameLayout.LayoutParams

                    layoutParams.topMargin = hintMarginTop
                    // The params object is changed in place and then set again, so the new top
                    // margin takes effect.
                    container.hintText.setLayoutParams(layoutParams)
                    LogHelper.appendAndLog(
                        StringBuilder("更新提示框位置: frameBottom=").append(frameBottom).append(", hintMarginTop="),
                        hintMarginTop,
                        "CameraPreviewContainer"
                    )
                } else {
                    AppLog.logDebug("CameraPreviewContainer", "View尺寸未初始化，延迟更新提示框位置")
                }
            }
            25 -> {
                val fragment = target as TrailFragment
                val snapshotCleaner = fragment.snapshotCleaner
                // pending is set before the timeout is re-armed. Removing the old callback first
                // keeps only one 5000ms timeout queued for each snapshot start.
                snapshotCleaner.pending = true
                val handler = snapshotCleaner.handler
                val timeoutTask = snapshotCleaner.timeoutTask
                handler.removeCallbacks(timeoutTask)
                handler.postDelayed(timeoutTask, 5000L)
                val insets = SnapShotInsets(0, 0)
                // The start time is recorded just before the snapshot is requested, with zero
                // insets.
                fragment.snapshotStartTime = System.currentTimeMillis()
                fragment.mapView?.mapCommonManager?.takeSnapShot(insets, 0, "")
                ValleNoTracker.trackScreenshotStart(fragment.noteId, fragment.endAction)
                // The same running_start_snapshot event goes to two trackers with matching note
                // id, source and session values. The second tracker samples at 1.0, so every call
                // is recorded.
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 89330
                event.pageName = "running_note_editing"
                event.eventName = "running_start_snapshot"
                event.addParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
                event.addParam("note_id", com.bellanor.google.protobuf.u_2.b)
                event.addParam("source", fragment.source)
                event.eventType = EventType.CLICK
                tracker.track(event)
                val noteId = com.bellanor.google.protobuf.u_2.b
                val source = fragment.source
                val detail = TrackerEventDetail.Builder()
                detail.eventName = "running_start_snapshot"
                detail.withSampleRate(1.0)
                detail.putAttribute("page_name", "running_note_editing")
                detail.putAttribute("note_id", noteId)
                detail.putAttribute("source", source)
                detail.putAttribute("run_session_id", com.bellanor.google.protobuf.u_2.d)
                TrackerManager.instance.track(detail)
            }
            26 -> {
                val layout = target as TextSelectionLayout
                // Each run doubles the speed with no upper bound here, for example 10 becomes 20
                // and then 40.
                layout.autoScrollSpeed *= 2
            }
            27 -> {
                val animation = target as DotLottieGLAnimation
                // The animation is detached from its renderer before its own teardown calls.
                animation.a.removeAnimation(animation)
                animation.d()
                animation.e()
                if (animation.d != EGL14.EGL_NO_SURFACE) {
                    val renderer = animation.a
                    val surface = animation.d
                    if (surface != EGL14.EGL_NO_SURFACE) {
                        // The surface is destroyed on the renderer's display only while it is not
                        // EGL_NO_SURFACE.
                        EGL14.eglDestroySurface(renderer.eglDisplay, surface)
                    }
                    // Resetting the field to EGL_NO_SURFACE makes a second run skip the destroy.
                    animation.d = EGL14.EGL_NO_SURFACE
                }
            }

            28 -> {
                val view = target as View
                // The view is measured at exactly its current size and laid out at its current
                // bounds. A 300 by 200 view is therefore measured as exactly 300 by 200, and its
                // children are laid out again without any change in size.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY)
                )
                view.layout(
                    view.getLeft(),
                    view.getTop(),
                    view.getRight(),
                    view.getBottom()
                )
            }
            else -> {
                // The model is passed straight to the call, and no result is checked.
                SolarEngineManager.t(target as SEAttrEventModel)
            }
        }
    }
}
