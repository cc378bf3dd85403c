/*
 * Summary card that inflates its layout, clips the wrapper to its background shape, and places a
 * full-size ComposeView in the phase icon container, where callers set content through
 * composeView. The companion helpers read string or float values from a Gson JsonObject.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.google.gson.JsonObject
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ViewTrainingSummaryCardBinding

class TrainingSummaryCardView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var stageIndex: Int = 0

    var score: Float = 0f

    val binding: ViewTrainingSummaryCardBinding

    /** Compose view hosted in the phase icon container. */
    val composeView: ComposeView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_training_summary_card, this, true)
        binding = ViewTrainingSummaryCardBinding.bind(this)
        composeView = ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not on
            // detach, so it survives the view being detached and reattached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        // Clip the wrapper to its background outline.
        binding.summaryWrapper.clipToOutline = true
        // A BACKGROUND outline makes clipToOutline follow the wrapper's background drawable.
        binding.summaryWrapper.outlineProvider = android.view.ViewOutlineProvider.BACKGROUND
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.summaryPhaseIconContainer.addView(composeView, lp)
    }

    companion object {
        /**
         * Returns null when the key is absent or holds an object, array or JSON null; a numeric
         * primitive is returned as its text.
         */
        fun getStringProperty(json: JsonObject, property: String): String? {
            val element = json.get(property)
            return element?.takeIf { it.isJsonPrimitive }?.asString
        }

        /**
         * Returns null for absent or non-primitive values; a string primitive that is not numeric
         * makes asFloat throw NumberFormatException.
         */
        fun getFloatProperty(json: JsonObject, property: String): Float? {
            val element = json.get(property)
            return element?.takeIf { it.isJsonPrimitive }?.asFloat
        }
    }


}
