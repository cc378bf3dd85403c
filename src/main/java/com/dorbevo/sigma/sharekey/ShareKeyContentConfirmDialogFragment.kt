/*
 * Shows a confirmation dialog for one share-key occurrence, built from its arguments (title,
 * button texts, occurrence id, optional image path). Clicks and dismissal are reported to a
 * Listener taken from the host context. The two buttons forward the occurrence id to
 * onPrimaryClick and onSecondaryClick. On dismissal, a stored deferred action is run and reported
 * through onActionResult; otherwise onDismissed fires behind dismissGuard. The view is shown with
 * or without a decoded image, and in every branch the buttons are enabled in a runnable posted to
 * the root.
 */
package com.dorbevo.sigma.sharekey

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.sharekey.DeferredActionHolder
import app.sharekey.OneShotGate
import app.sharekey.PreloadResult
import app.sharekey.ShareKeyDestination
import app.sharekey.ShareKeyLogger
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.DialogShareKeyContentConfirmBinding

/**
 * 分享口令内容确认弹窗。
 */
class ShareKeyContentConfirmDialogFragment : DialogFragment() {

    interface Listener {
        fun onPrimaryClick(id: String)
        fun onSecondaryClick(id: String)
        fun onDismissed(id: String)
        fun onActionResult(id: String, destination: ShareKeyDestination?)
        fun onOccurrenceConfirmed(id: String)
    }

    /**
     * Guards the onDismissed report in onDismiss; its tryFire is consulted only when no deferred
     * action ran and dismissHandled is false.
     */
    private val dismissGuard = OneShotGate()
    @JvmField
    val impressionGate = OneShotGate()
    @JvmField
    var actionHandled: Boolean = false
    /**
     * Holds an action meant to run once the dialog has closed; onDismiss takes it, clears it, then
     * reports it.
     */
    @JvmField
    val pendingAction = DeferredActionHolder()
    var listener: Listener? = null
    /**
     * Set when a deferred action has been reported, after which onDismiss no longer reports a
     * plain dismissal.
     */
    @JvmField
    var dismissHandled: Boolean = false
    @JvmField
    var binding: DialogShareKeyContentConfirmBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only if the host implements Listener; otherwise it stays null and
        // every callback is silently dropped.
        listener = context as? Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.DialogTheme).apply {
            // Outside touches don't close the dialog, but back still can, because onViewCreated
            // sets isCancelable to true.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogShareKeyContentConfirmBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Clearing binding lets the views be released; later code reaches them only through null
        // checks, so it does nothing after this point.
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Sets dismissHandled before notifying, so the later plain-dismiss check sees the action
        // as handled.
        val invoker = { occurrenceId: String, destination: ShareKeyDestination ->
            dismissHandled = true
            listener?.onActionResult(occurrenceId, destination)
        }

        // Runs the action deferred until the dialog was fully closed, at most once.
        val pending = pendingAction.pending
        val pendingInvoked = if (pending == null) {
            false
        } else {
            // Clearing before invoking means a repeated onDismiss finds nothing pending and cannot
            // rerun the action.
            pendingAction.pending = null
            invoker(pending.occurrenceId, pending.destination)
            true
        }

        // Case by case: a pending action gives only onActionResult; no pending action and no prior
        // handling gives onDismissed through the gate; a missing occurrence_id reports nothing,
        // although tryFire has already been called.
        if (!pendingInvoked && !dismissHandled && dismissGuard.tryFire()) {
            val id = arguments?.getString("occurrence_id") ?: return
            listener?.onDismissed(id)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // The window is fixed at 270dp wide, e.g. 810px at density 3.0, and its height wraps
            // the content.
            setLayout(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = true

        val args = requireArguments()
        val localBinding = binding

        if (localBinding != null) {
            localBinding.shareKeyTitle.text = args.getString("title")
            localBinding.shareKeyPrimary.text = args.getString("primary_text")
            localBinding.shareKeySecondary.text = args.getString("secondary_text")

            localBinding.shareKeyPrimary.setOnClickListener {
                // The id is reread on each click; without an occurrence_id argument the click does
                // nothing.
                val occurrenceId = args.getString("occurrence_id") ?: return@setOnClickListener
                listener?.onPrimaryClick(occurrenceId)
            }

            localBinding.shareKeySecondary.setOnClickListener {
                val occurrenceId = args.getString("occurrence_id") ?: return@setOnClickListener
                listener?.onSecondaryClick(occurrenceId)
            }
        }

        // orEmpty turns a missing image_path into "", which takes the blank branch below.
        val path = args.getString("image_path").orEmpty()
        if (path.isBlank()) {
            val lb = binding ?: return
            // Even without an image, applyImageLayout makes the image view visible at 230dp
            // square, with no drawable set.
            applyImageLayout()
            lb.root.isVisible = true
            lb.root.post {
                // Enabling is posted to the root's queue, so the buttons become clickable only
                // after onViewCreated has returned.
                lb.shareKeyPrimary.isEnabled = true
                lb.shareKeySecondary.isEnabled = true
            }
            return
        }

        // createFromPath returns null when the file can't be decoded; that case is logged as
        // IMAGE_UNAVAILABLE and the dialog is shown anyway.
        val drawable = Drawable.createFromPath(path)
        if (drawable == null) {
            ShareKeyLogger.logPreloadResult(PreloadResult.IMAGE_UNAVAILABLE)
            val lb = binding ?: return
            applyImageLayout()
            lb.root.isVisible = true
            lb.root.post {
                lb.shareKeyPrimary.isEnabled = true
                lb.shareKeySecondary.isEnabled = true
            }
            return
        }

        val cb = binding ?: return
        applyImageLayout()
        cb.shareKeyImage.setImageDrawable(drawable)
        cb.root.isVisible = true
        cb.root.post {
            cb.shareKeyPrimary.isEnabled = true
            cb.shareKeySecondary.isEnabled = true
        }
    }

    /** 应用图片所需要的尺寸及位置。 */
    fun applyImageLayout() {
        // Does nothing once the view has been destroyed.
        val localBinding = binding ?: return

        val image = localBinding.shareKeyImage
        image.isVisible = true

        val imageParams = image.layoutParams
        // For example, at density 2.0 the image becomes 460 by 460px.
        imageParams.width = dp(230)
        imageParams.height = dp(230)
        image.layoutParams = imageParams

        val title = localBinding.shareKeyTitle
        val titleParams = title.layoutParams
        // The top margin is set only when the params support margins; the params are assigned back
        // in every case so the change is applied.
        if (titleParams is ViewGroup.MarginLayoutParams) {
            titleParams.topMargin = dp(12)
        }
        title.layoutParams = titleParams
    }

    fun parseTrackParams(args: Bundle?): Map<String, Any> {
        val json = args?.getString("track_params")
        // A missing or blank track_params string gives an empty map.
        if (json.isNullOrBlank()) {
            return emptyMap()
        }
        // Malformed JSON is caught by runCatching, and a JSON null yields null from Gson; both
        // fall back to an empty map.
        return runCatching {
            GsonUtils.getGson().fromJson<Map<String, Any>>(json, MAP_TYPE)
        }.getOrNull() ?: emptyMap()
    }

    fun dp(value: Int): Int {
        // The result is truncated, not rounded: 270dp at density 2.75 is 742.5, which gives 742px.
        return (value * resources.displayMetrics.density).toInt()
    }

    companion object {
        /**
         * TypeToken keeps the generic Map<String, Any> type so Gson can deserialize into it.
         */
        private val MAP_TYPE = object : TypeToken<Map<String, Any>>() {}.type
    }
}
