/*
 * Shows a fixed-width card dialog whose title, description, primary button text, optional image
 * file and occurrence id all come from the arguments bundle, and reports the outcome to a host
 * that implements ShareKeyContentConfirmDialogFragment.Listener. The host is captured in onAttach
 * and released in onDetach. A primary click sets dismissHandled, passes the occurrence id to
 * onPrimaryClick and then dismisses. onDismiss delivers a queued result from pendingResults if one
 * exists. Otherwise it reports onDismissed, but only when the primary button was not used and the
 * gate allows it.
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
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.DialogShareKeyYugansportActivityBinding

import java.lang.reflect.Type

import app.sharekey.DeferredActionHolder
import app.sharekey.OneShotGate
import app.sharekey.PreloadResult
import app.sharekey.ShareKeyDestination
import app.sharekey.ShareKeyLogger

class ShareKeyYuganSportDialogFragment : DialogFragment() {

    /**
     * Checked last in onDismiss, so tryFire is reached only when a plain dismiss is about to be
     * reported.
     */
    private val dismissGate = OneShotGate()
    /**
     * Its pending entry is read and cleared in onDismiss and delivered through onActionResult.
     */
    val pendingResults = DeferredActionHolder()
    @JvmField
    var dismissHandled = false
    private var binding: DialogShareKeyYugansportActivityBinding? = null
    @JvmField
    var callback: ShareKeyContentConfirmDialogFragment.Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the host context does not implement Listener; every callback use is
        // null-safe, so the dialog then reports nothing.
        callback = context as? ShareKeyContentConfirmDialogFragment.Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.ShareKeyYuganSportDialogTheme).apply {
            // Outside touches do not close the dialog, but back still cancels it because
            // onViewCreated calls setCancelable(true).
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogShareKeyYugansportActivityBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(true)

        val args = requireArguments()

        binding?.run {
            yugansportCard.clipToOutline = true
            yugansportTitle.text = args.getString("title")
            yugansportDescription.text = args.getString("description")

            yugansportPrimary.text = args.getString("primary_text")
            yugansportPrimary.setOnClickListener {
                val occId = args.getString("occurrence_id")
                dismissHandled = true
                if (occId != null) {
                    callback?.onPrimaryClick(occId)
                }
                dismissAllowingStateLoss()
            }
            yugansportClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

        // A missing path becomes "", and the blank check turns it into null, so no decode is
        // attempted and IMAGE_UNAVAILABLE is logged instead.
        val imagePath = args.getString("image_path").orEmpty()
        binding?.run {
            val imagePathValue = imagePath.takeIf { it.isNotBlank() }
            val drawable = imagePathValue?.let { Drawable.createFromPath(it) }
            if (drawable != null) {
                yugansportImage.setImageDrawable(drawable)
            } else {
                ShareKeyLogger.logPreloadResult(PreloadResult.IMAGE_UNAVAILABLE)
            }
            val view = root
            view.visibility = View.VISIBLE
            view.post {
                val metrics = resources.displayMetrics
                // Converts 278dp to pixels to match the window width set in onStart; for example,
                // at density 2.75 this gives 764.5, which truncates to 764.
                val widthPx = (278 * metrics.density).toInt()
                val params = view.layoutParams
                params.width = widthPx
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.layoutParams = params
            }
        }
    }

    /**
     * Returns an empty map for a missing or blank argument, for JSON that fails to parse
     * (runCatching catches the error), and for a literal JSON null.
     */
    fun parseTrackParams(args: Bundle?): Map<String, Any> {
        val json = args?.getString("track_params")?.takeIf { it.isNotBlank() }
        return json?.let {
            val gson = GsonUtils.getGson()
            runCatching {
                gson.fromJson<Map<String, Any>>(it, mapType)
            }.getOrNull()
        } ?: emptyMap()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // The transparent background lets the card's clipped outline show instead of the
            // theme's window background.
            setBackgroundDrawableResource(android.R.color.transparent)
            val metrics = resources.displayMetrics
            val widthPx = (278 * metrics.density).toInt()
            setLayout(widthPx, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val deliver: (String, ShareKeyDestination) -> Unit = { occId, destination ->
            callback?.onActionResult(occId, destination)
        }
        // A queued primary action is delivered once and takes precedence over the plain dismiss callback.
        val pending = pendingResults.pending
        val delivered = if (pending == null) {
            false
        } else {
            // Cleared before delivery so a later onDismiss cannot deliver the same result again.
            pendingResults.pending = null
            deliver(pending.occurrenceId, pending.destination)
            true
        }
        if (!delivered && !dismissHandled && dismissGate.tryFire()) {
            val occId = arguments?.getString("occurrence_id")
            if (occId != null) {
                callback?.onDismissed(occId)
            }
        }
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped to avoid keeping destroyed
        // views.
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    companion object {
        /**
         * The anonymous TypeToken subclass keeps the generic Map<String, Any> type, which erasure
         * would otherwise lose for Gson.
         */
        private val mapType: Type = object : TypeToken<Map<String, Any>>() {}.type
    }
}
