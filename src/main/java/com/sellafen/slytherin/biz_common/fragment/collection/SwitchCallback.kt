/*
 * Packs several small callbacks into one function object: SwitchCallback stores a kind code and
 * two untyped arguments, and invoke casts them to the types that kind expects before it runs that
 * branch. The branches refresh a piece-collection physics scene, run an action with its errors
 * sent to a RetryingDispatcher, attach a view holder's layout listener, forward a value with a
 * false flag, settle a history-trail run, gate an action on a SyncController, or count a filtered
 * location point. The arguments must match the kind, because a mismatch throws ClassCastException
 * when invoke runs. The scene refresh, defined as an extension at the bottom, tears down the old
 * simulation, builds one view per unlocked piece plus a text label, and hands them all to
 * ViewAnimationLauncher.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.util.TypedValue
import android.content.res.Resources

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.run.fragment.ContinueRunAction
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.fragment.settleTrailCoroutine
import com.dorbevo.sigma.run.fragment.ShortDistanceConfirmAction
import com.dorbevo.sigma.trail.model.SportInitData

import app.run2.RetryingDispatcher
import app.zalnoren.proto.EventType
import app.fragment.SwitchAction
import monthlyreport.ScreenParam2
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.log.AppLog
import app.animation4.PhysicsLayer
import app.animation4.ViewAnimationLauncher
import app.recovery2.EndCoordinator
import app.recovery2.RecoveryManager
import app.runhealth.SyncController
import toast.ToastUtils
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

/**
 * Callers choose behaviour by kind, and first and second must have the types that kind's branch
 * casts to, since nothing is checked at construction.
 */
class SwitchCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> (first as PieceCollectionFragment).updateUnlockedPieces(
            second as PieceCollectionPageUiModel,
        )

        1 -> {
            // A non-function first throws here, outside the try, so that failure never reaches the
            // dispatcher.
            val action = first as () -> Any?
            try {
                action()
            } catch (error: Throwable) {
                // second is cast only after the action has failed, so a wrong type shows up only
                // then and escapes as ClassCastException.
                val dispatcher = second as RetryingDispatcher
                try {
                    // An error thrown by onError itself is swallowed, so once the dispatcher is
                    // reached this branch returns Unit.
                    dispatcher.onError(error)
                } catch (ignored: Throwable) {
                }
            }
            Unit
        }

        2 -> (first as View).addOnLayoutChangeListener(
            (second as BaseSigMsgViewHolder<*>).layoutCallback,
        )

        3 -> {
            // Left out: no RichContentBlockView or SigDslView member builds DSL content from a view, and no call site builds kind 3.
            first as RichContentBlockView
            // The branch's result is the Boolean from isViewVisible for the DSL view, and first is
            // only type-checked.
            RichContentBlockView.isViewVisible(second as SigDslView)
        }

        4 -> {
            (first as (Any?, Boolean) -> Any?).invoke(second, false)
            Unit
        }

        5 -> {
            settleHistoryTrail(first as HistoryTrailFragment, second as SportInitData)
            Unit
        }

        6 -> {
            val controller = first as SyncController
            // When the controller is disabled the action never runs and the branch still returns
            // Unit.
            if (controller.enabled) {
                (second as () -> Any?).invoke()
            }
            Unit
        }

        else -> {
            countFilteredPoint(first as SyncController, second as String)
            Unit
        }
    }

    /**
     * Opens an end attempt first, then either asks the user to confirm a short run, settles the
     * run in a coroutine, or reports the attempt as failed when the fragment is not in a usable
     * state.
     */
    private fun settleHistoryTrail(fragment: HistoryTrailFragment, data: SportInitData) {
        val coordinator = EndCoordinator.instance
        // The attempt is opened before the state check so the failure branch at the end has an
        // attempt to report against; the duration is scaled by 1000, so 90 becomes 90000.
        val endAttempt = coordinator.beginRecoveryEnd(
            fragment.viewModel.currentSession?.clientSessionId,
            data.duration * 1000L,
            data.distance,
        )
        AppLog.logDebug("HistoryTrailFragment", "settle() called")
        // requireActivity further down relies on this check having already confirmed an activity.
        if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving && fragment.activity != null) {
            val value = fragment.viewModel.sportData.value
            // Runs shorter than 200 m ask for confirmation before ending
            val longEnough = (value?.distance ?: 0.0) >= 200.0
            if (!longEnough) {
                val dialog = CommonAlertDialogFragment()
                dialog.title = fragment.getString(R.string.run_runTooShortEnd)
                val endText = fragment.getString(R.string.post_end)
                // longEnough is always false on this path.
                val endAction = ShortDistanceConfirmAction(data, fragment, longEnough)
                dialog.confirmText = endText
                dialog.confirmAction = endAction as () -> Unit
                dialog.showConfirmButton = true
                val continueText = fragment.getString(R.string.run_continueRun)
                val continueAction = ContinueRunAction(fragment, data, 0)
                dialog.cancelText = continueText
                dialog.cancelAction = continueAction
                dialog.showCancelButton = true
                dialog.dismissAction = SwitchAction(fragment, 23)
                val fragmentManager = fragment.requireActivity().supportFragmentManager
                val tracker = TrackerFactory.getTracker()
                // The impression event is tracked just before the dialog is shown.
                val event = TrackEvent.Builder()
                event.eventId = 84651
                event.pageName = "running_container_page"
                event.eventName = "running_end_short_distance_alert"
                event.eventType = EventType.IMPRESSION
                tracker.track(event)
                dialog.show(fragmentManager, "HistoryTrailFragment")
            } else {
                // On this path longEnough is always true, and the recovery operation is finished
                // before settlement is launched.
                RecoveryManager.instance.finishOperation(fragment.recoveryOperationId())
                val metrics = fragment.resources.displayMetrics
                val screenParam = ScreenParam2(metrics.widthPixels, metrics.heightPixels)
                // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when
                // that lifecycle is destroyed.
                fragment.lifecycleScope.launch { fragment.settleTrailCoroutine(data, longEnough, screenParam) }
            }
        } else {
            EndCoordinator.instance.onEndCheckFailed(
                endAttempt,
                "END_CLIENT_STATE_INVALID",
                "client_state",
                "client",
                "END_CLIENT_STATE_INVALID",
            )
        }
    }

    /**
     * Does nothing without a session or unless the episode status is exactly "running"; otherwise
     * it replaces the record with a copy.
     */
    private fun countFilteredPoint(controller: SyncController, reason: String) {
        val session = controller.session ?: return
        val record = session.episodeState
        if (record != null && record.status == "running") {
            val total = record.filteredCount
            // Each call adds 1 to the total and to at most one per-reason counter: "drift" with
            // filteredCount 4 and driftFilteredCount 1 gives 5 and 2, and an unknown reason raises
            // only the total.
            session.episodeState = when (reason) {
                "accuracy" -> record.copy(
                    filteredCount = total + 1L,
                    accuracyFilteredCount = record.accuracyFilteredCount + 1L,
                )

                "timestamp" -> record.copy(
                    filteredCount = total + 1L,
                    timestampFilteredCount = record.timestampFilteredCount + 1L,
                )

                "drift" -> record.copy(
                    filteredCount = total + 1L,
                    driftFilteredCount = record.driftFilteredCount + 1L,
                )

                "coordinate" -> record.copy(
                    filteredCount = total + 1L,
                    coordinateFilteredCount = record.coordinateFilteredCount + 1L,
                )

                else -> record.copy(filteredCount = total + 1L)
            }
        }
    }
}

/**
 * Rebuilds the collection scene from scratch; the old simulation and views are cleared before
 * anything else.
 */
private fun PieceCollectionFragment.updateUnlockedPieces(model: PieceCollectionPageUiModel) {
    pauseSceneSimulation()
    suspended = true
    // The incremented value is captured here and handed to DestroyCountCheck at the end, while
    // later calls keep raising the fragment's counter.
    val localDestroyCount = ++destroyCount
    simulation?.running = false
    simulation?.clear()
    sceneContainer.removeAllViews()
    // Only unlocked pieces are kept, ordered by PieceTimeComparator, and at most 24 of them.
    val unlockedPieces = model.pieces
        .filter { it.unlocked }
        .sortedWith(PieceTimeComparator<PieceCollectionItem>())
        .take(24)
    // With nothing to show or an unmeasured container, the scene is resumed empty, because the
    // views were already removed and the old simulation cleared.
    if (unlockedPieces.isEmpty() || sceneContainer.width == 0 || sceneContainer.height == 0) {
        suspended = false
        resumeSceneSimulation()
        return
    }
    // Tiles are 48 dp for up to 12 pieces and 36 dp for 13 to 24, truncated to whole pixels: at
    // density 2.75 that is 132 px or 99 px.
    val pieceSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (unlockedPieces.size <= 12) 48 else 36).toFloat(), Resources.getSystem().displayMetrics).toInt().toFloat()
    val layer = PhysicsLayer(sceneContainer, pieceSize)
    simulation = layer
    val pixelSize = pieceSize.toInt()
    val objects = unlockedPieces.mapIndexed { index, piece ->
        val blankUrl = piece.shareUrl.isNullOrBlank()
        // A shape job is started on the IO dispatcher only for pieces with a non-blank share URL,
        // in the view lifecycle scope.
        val shapeJob = if (!blankUrl) {
            viewLifecycleOwner.lifecycleScope.async(
                kotlinx.coroutines.Dispatchers.IO,
                block = PieceHullJob(this, piece, pixelSize, null) as suspend kotlinx.coroutines.CoroutineScope.() -> app.animation4.BoundingShape,
            )
        } else {
            null
        }
        // Colours cycle through PIECE_COLORS by index, so index equal to the list size reuses the
        // first colour.
        val pieceColor = PieceCollectionFragment.PIECE_COLORS[index % PieceCollectionFragment.PIECE_COLORS.size]
        val imageUrl = piece.shareUrl
        // Pieces without an image get a numbered tile whose label is 1-based.
        val view: View = if (imageUrl == null || imageUrl.isBlank()) {
            TextView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(pixelSize, pixelSize)
                gravity = Gravity.CENTER
                text = (index + 1).toString()
                textSize = 12f
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                setTextColor(Color.WHITE)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
                    setColor(pieceColor)
                    // The 1 dp border is white at alpha 190.
                    setStroke(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(), Color.argb(190, 255, 255, 255))
                }
            }
        } else {
            val imageView = ImageView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(pixelSize, pixelSize)
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                background = GradientDrawable().apply {
                    cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
                    setColor(Color.TRANSPARENT)
                }
            }
            Glide.with(imageView).load(imageUrl).into(imageView)
            imageView
        }
        // Both collision radii are half the tile size, so image and numbered tiles collide as
        // equal circles.
        PieceCollectionFragment.SceneObject(
            view = view,
            collisionRadiusX = pixelSize / 2f,
            collisionRadiusY = pixelSize / 2f,
            asyncShapeJob = shapeJob,
        )
    }
    // Bands: up to 10 obtained gives 0, 11 to 20 gives 1, more gives 2; for 15 the key is
    // "fragment_text_medium".
    val band = when {
        model.obtainedCount <= 10 -> 0
        model.obtainedCount <= 20 -> 1
        else -> 2
    }
    val messageKey = listOf(
        "fragment_text_less",
        "fragment_text_medium",
        "fragment_text_more",
    )[band]
    // A missing or blank share text shows a toast and falls back to MESSAGES for the same band.
    val sharedText = model.shareTexts[messageKey]?.takeIf { it.isNotBlank() }
    if (sharedText == null) {
        ToastUtils.showText("分享文案加载失败")
    }
    val text = sharedText ?: PieceCollectionFragment.MESSAGES[band]
    // The label box is 110 by 55 dp with 10 dp horizontal and 20 dp vertical padding.
    val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, Resources.getSystem().displayMetrics).toInt()
    val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, Resources.getSystem().displayMetrics).toInt()
    val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    val verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
    val bounds = TextBoxSpec(
        text = text,
        width = width,
        height = height,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
    )
    val context = requireContext()
    val painter = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        // The label text is 10 sp because it is scaled by scaledDensity.
        textSize = context.resources.displayMetrics.scaledDensity * 10f
        color = PieceLabelView.TEXT_COLOR
    }
    // Wrap width is the box width minus both horizontal paddings, never below 1 px: at density 3
    // that is 330 minus 60, giving 270 px.
    val builder = StaticLayout.Builder.obtain(
        text,
        0,
        text.length,
        painter,
        (width - horizontalPadding * 2).coerceAtLeast(1),
    ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setIncludePad(false)
        .setLineSpacing(0f, 1.33f)
    val labelView = PieceLabelView(context, bounds, builder.build())
    labelView.layoutParams = FrameLayout.LayoutParams(width, height)
    val rotation = PhysicsLayer.RotationConstraint()
    // The label is appended last, and its collision radii are 48 percent of its box on each axis,
    // with a rotation constraint only the label gets.
    val allObjects = objects + listOf(
        PieceCollectionFragment.SceneObject(
            view = labelView,
            collisionRadiusX = width * 0.48f,
            collisionRadiusY = height * 0.48f,
            rotationConstraint = rotation,
        ),
    )
    layer.start()
    val player = soundPlayer
    if (player != null) {
        val dropSoundId = player.soundId
        // A sound id of 0 skips the drop sound with a warning instead of playing.
        if (dropSoundId == 0) {
            AppLog.logWarn("PieceSoundPlayer", "playDropSound skipped: dropSoundId=0")
        } else if (!player.loaded) {
            // Played once the sound pool finishes loading
            player.pendingPlay = true
        } else {
            player.soundPool.play(dropSoundId, 1f, 1f, 0, 0, 1f)
        }
    }
    val vibrationContext = requireContext()
    val sdkInt = Build.VERSION.SDK_INT
    // API 31 and above uses the VibratorManager default vibrator, older versions the vibrator
    // service, and a null result means no vibration.
    val vibrator: Vibrator? = if (sdkInt >= 31) {
        val manager = vibrationContext.applicationContext.getSystemService("vibrator_manager") as? VibratorManager
        manager?.defaultVibrator
    } else {
        vibrationContext.applicationContext.getSystemService("vibrator") as? Vibrator
    }
    if (vibrator != null) {
        if (sdkInt >= 26) {
            // A 50 ms one-shot at the default amplitude, which -1 selects.
            vibrator.vibrate(VibrationEffect.createOneShot(50L, -1))
        } else {
            vibrator.vibrate(50L)
        }
    }
    ViewAnimationLauncher.startStaggeredAnimations(
        layer,
        allObjects.map { it.view },
        sceneContainer.width.toFloat(),
        null,
        FragmentActionFunction(this, 1),
        CollectionLambda(this, 0),
        DispatchingInvoker(allObjects, 0),
        PieceCollectionActions(allObjects, 0),
        CollectionBiAction(allObjects, 1),
        CollectionLambda2(allObjects, 1),
        PieceCollectionDialogAction(0, this, layer, allObjects),
        CollectionDispatchFunction(0),
        DestroyCountCheck(this, localDestroyCount),
        // Bit 8: the stagger keeps its default of 80 ms per view.
        8,
    )
    // Removing first leaves only one pending hide; the delay is 80 ms per object plus 1200 ms, so
    // 24 pieces and the label give 25 × 80 + 1200 = 3200 ms.
    sceneContainer.removeCallbacks(hideRunnable)
    sceneContainer.postDelayed(hideRunnable, allObjects.size * 80L + 1_200L)
}
