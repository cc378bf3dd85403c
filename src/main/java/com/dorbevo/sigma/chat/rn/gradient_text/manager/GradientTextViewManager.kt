package com.dorbevo.sigma.chat.rn.gradient_text.manager

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableType
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.annotations.ReactProp
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.rn.gradient_text.view.RNGradientTextView
import ui.event.TextSizeChangeEvent
import gradienttext.ViewPropertyManager
import java.util.WeakHashMap

class GradientTextViewManager : SimpleViewManager<RNGradientTextView>() {

    /**
     * Weak keys let a view that is never dropped be collected. This only works if the stored
     * ViewPropertyManager does not hold the view strongly. Entries are also removed explicitly in
     * onDropViewInstance.
     */
    private val propManagersMap = WeakHashMap<RNGradientTextView, ViewPropertyManager>()
    private fun getOrCreatePropertyManager(view: RNGradientTextView): ViewPropertyManager =
        propManagersMap.getOrPut(view) { ViewPropertyManager(view) }

    companion object {

        internal fun dispatchTextSizeChange(
            view: RNGradientTextView,
            width: Float,
            height: Float
        ): Boolean {
            // Returns false rather than throwing when no event can be sent: the context is not a
            // React one, or the view has no React tag yet.
            val ctx = view.context as? ThemedReactContext ?: return false
            val id = view.id
            if (id == View.NO_ID) return false
            val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(ctx, id)
                ?: return false
            val event =
                TextSizeChangeEvent(ctx.surfaceId, id, width, height)
            dispatcher.dispatchEvent(event)
            return true
        }
    }

    /**
     * Must equal the component name used on the JavaScript side, or the native view is not found.
     */
    override fun getName(): String = "GradientText"

    override fun createViewInstance(context: ThemedReactContext): RNGradientTextView {
        val view = RNGradientTextView(context).apply {
            onMeasuredSizeChanged = { width, height ->
                dispatchTextSizeChange(this, width, height)
            }
        }
        return view
    }

    /**
     * Maps the native event name to the JS prop onTextSizeChange. The name TextSizeChangeEvent
     * reports must equal this key, or the event is dropped.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
        MapBuilder.of(
            "topTextSizeChange",
            MapBuilder.of("registrationName", "onTextSizeChange")
        )


    // ===== Props =====

    @ReactProp(name = "text")
    fun setText(view: RNGradientTextView, value: String?) {
        // Prop setters only record the value and a dirty flag. onAfterUpdateTransaction applies
        // them once per update batch.
        with(getOrCreatePropertyManager(view)) {
            this.text = value
            textDirty = true
        }
    }

    @ReactProp(name = "gradientColors")
    fun setGradientColors(view: RNGradientTextView, colors: ReadableArray?) {

        // A null or empty array becomes null, which later clears the gradient. Unparseable strings
        // and other entry types become -1, i.e. 0xFFFFFFFF, opaque white.
        val colorInts = colors.takeIf { it != null && it.size() > 0 }?.let { arr ->
            IntArray(arr.size()).also { result ->
                for (index in result.indices) {
                    result[index] = when (arr.getType(index)) {
                        ReadableType.String -> runCatching<Int> {
                            Color.parseColor(arr.getString(index))
                        }.getOrElse { -1 }

                        ReadableType.Number ->
                            arr.getInt(index)

                        else -> -1
                    }
                }
            }
        }

        with(getOrCreatePropertyManager(view)) {
            gradientColors = colorInts
            gradientDirty = true
        }
    }

    /**
     * customType "Color" makes React convert JS color strings to an ARGB int before this setter
     * runs.
     */
    @ReactProp(customType = "Color", name = "color", defaultInt = Color.WHITE)
    fun setColor(view: RNGradientTextView, value: Int) {
        with(getOrCreatePropertyManager(view)) {
            color = value
            colorDirty = true
        }
    }

    @ReactProp(name = "numberOfLines", defaultInt = 0)
    fun setNumberOfLines(view: RNGradientTextView, value: Int) {
        with(getOrCreatePropertyManager(view)) {
            numberOfLines = value
            numberOfLinesDirty = true
        }
    }


    @ReactProp(name = "fontSize", defaultFloat = 16f)
    fun setFontSize(view: RNGradientTextView, value: Float) {
        with(getOrCreatePropertyManager(view)) {
            fontSize = value
            fontSizeDirty = true
        }
    }

    @ReactProp(name = "fontWeight", defaultInt = 400)
    fun setFontWeight(view: RNGradientTextView, value: Int) {
        with(getOrCreatePropertyManager(view)) {
            fontWeight = value
            fontWeightDirty = true
        }
    }

    @ReactProp(name = "ellipsizeMode")
    fun setEllipsizeMode(view: RNGradientTextView, mode: String?) {
        with(getOrCreatePropertyManager(view)) {
            ellipsizeMode = mode
            ellipsizeDirty = true
        }
    }


    @ReactProp(name = "useFutura", defaultBoolean = false)
    fun setUseFutura(view: RNGradientTextView, use: Boolean) {
        with(getOrCreatePropertyManager(view)) {
            useFutura = use
            useFuturaDirty = true
        }
    }

    @ReactProp(name = "textAlign")
    fun setTextAlign(view: RNGradientTextView, align: String?) {
        with(getOrCreatePropertyManager(view)) {
            textAlign = align
            textAlignDirty = true
        }
    }


    /**
     * Typeface, weight and size are applied before text and gradient, so the gradient is
     * recomputed against the final text metrics.
     */
    override fun onAfterUpdateTransaction(view: RNGradientTextView) {
        super.onAfterUpdateTransaction(view)
        val manger = getOrCreatePropertyManager(view)
        // If the reference is cleared, the dirty flags stay set and nothing is applied.
        manger.viewRef.get()?.apply {
            // 字体变更时重新应用并刷新渐变
            if (manger.useFuturaDirty) {
                typeface = if (manger.useFutura) {
                    ResourcesCompat.getFont(this.context, R.font.futura)
                } else {
                    Typeface.DEFAULT
                }
                applyGradient()
                manger.useFuturaDirty = false
            }

            // 字重/字号/对齐
            if (manger.fontWeightDirty) {
                // Clamped to 1..1000, the weight range Android typefaces accept.
                fontWeight = manger.fontWeight.coerceIn(1, 1000)
                applyGradient()
                manger.fontWeightDirty = false
            }
            if (manger.fontSizeDirty) {
                // SP units make the size follow the system font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, manger.fontSize)
                applyGradient()
                manger.fontSizeDirty = false
            }

            if (manger.textAlignDirty) {
                textAlignment = when (manger.textAlign?.lowercase()) {
                    "right", "end" -> View.TEXT_ALIGNMENT_TEXT_END
                    "center" -> View.TEXT_ALIGNMENT_CENTER
                    else -> View.TEXT_ALIGNMENT_TEXT_START
                }
                manger.textAlignDirty = false
            }
            if (manger.numberOfLinesDirty) {
                // 0 or negative means no line limit.
                maxLines =
                    if (manger.numberOfLines <= 0) Integer.MAX_VALUE else manger.numberOfLines
                manger.numberOfLinesDirty = false
            }
            if (manger.ellipsizeDirty) {
                // Any other mode, including null, turns ellipsizing off.
                ellipsize = when (manger.ellipsizeMode?.lowercase()) {
                    "head" -> TextUtils.TruncateAt.START
                    "middle" -> TextUtils.TruncateAt.MIDDLE
                    "tail" -> TextUtils.TruncateAt.END
                    else -> null
                }
                manger.ellipsizeDirty = false
            }

            if (manger.colorDirty) {
                defaultColor = manger.color
                // While a gradient is set, only defaultColor is stored. Shader and text color are
                // left to the gradient.
                if (colors == null) {
                    paint.shader = null
                    setTextColor(manger.color)
                    invalidate()
                }
                manger.colorDirty = false
            }


            if (manger.textDirty) {
                // Null text is shown as empty.
                setText(manger.text ?: "")
                applyGradient()
                manger.textDirty = false
            }

            if (manger.gradientDirty) {
                // An empty array counts as no gradient.
                colors = manger.gradientColors.takeUnless {
                    it == null || it.isEmpty()
                }
                applyGradient()
                manger.gradientDirty = false
            }
        }
    }

    override fun onDropViewInstance(view: RNGradientTextView) {
        // Removed before the superclass drops the view so no property manager outlives it.
        propManagersMap.remove(view)
        super.onDropViewInstance(view)
    }
}
