/*
 * React props land in these public fields and are pushed onto the view in one pass of
 * applyProperties, in a fixed order: the text delegate, then the animation source (JSON, URL,
 * dotLottie, then name), then playback values, then display options, with colour filters last. Of
 * the fields, textFilters, autoPlay, layerType and colorFilters are never cleared, so each call
 * applies them again. animationName is loaded only while animationNameDirty is true.
 */
package helpers

import android.graphics.ColorFilter
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.TextDelegate
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.facebook.react.bridge.ColorPropConverter
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import java.lang.ref.WeakReference

/**
 * Holds the props that React sets on one LottieAnimationView and applies them together in
 * applyProperties. Values that take effect once (source, progress, speed, ...) are cleared after
 * they are applied; the view is held weakly, so a recycled view is simply skipped.
 */
class LottiePropertyManager(view: LottieAnimationView) {
    private val viewRef = WeakReference(view)

    var animationName: String? = null
    /**
     * While true, the next applyProperties loads animationName. It is cleared after that load, or
     * when a raw dotLottie resource has just been loaded instead.
     */
    var animationNameDirty = false
    var animationJson: String? = null
    var animationURL: String? = null
    var sourceDotLottie: String? = null
    var scaleType: ImageView.ScaleType? = null
    var imageAssetsFolder: String? = null
    var enableMergePaths: Boolean? = null
    var enableSafeMode: Boolean? = null
    var colorFilters: ReadableArray? = null
    var textFilters: ReadableArray? = null
    var renderMode: RenderMode? = null
    var layerType: Int? = null
    var progress: Float? = null
    var loop: Boolean? = null
    var autoPlay: Boolean? = null
    var speed: Float? = null

    fun applyProperties() {
        val view = viewRef.get() ?: return

        textFilters?.let { filters ->
            if (filters.size() > 0) {
                // A fresh delegate is built from the whole list on each call, so its replacements
                // do not add up across calls. Entries lacking "find" or "replace" are skipped, and
                // an empty list leaves the current delegate alone.
                val textDelegate = TextDelegate(view)
                for (i in 0 until filters.size()) {
                    val current = filters.getMap(i) ?: continue
                    val searchText = current.getString("find")
                    val replacementText = current.getString("replace")
                    if (searchText != null && replacementText != null) {
                        textDelegate.setText(searchText, replacementText)
                    }
                }
                view.setTextDelegate(textDelegate)
            }
        }

        animationJson?.let {
            // The JSON string's hashCode serves as the cache key, so the same string maps to the
            // same key.
            view.setAnimationFromJson(it, it.hashCode().toString())
            animationJson = null
        }

        animationURL?.let {
            view.setAnimationFromUrl(it, it.hashCode().toString())
            animationURL = null
        }

        sourceDotLottie?.let { source ->
            // A URI with a scheme is loaded from the network; a bare name is a raw resource.
            val scheme = runCatching { Uri.parse(source).scheme }.getOrNull()
            if (scheme != null) {
                view.setAnimationFromUrl(source)
            } else {
                val resourceId = view.resources.getIdentifier(source, "raw", view.context.packageName)
                if (resourceId == 0) {
                    Log.e(TAG, "no raw resource named $source")
                } else {
                    view.setAnimation(resourceId)
                    // Clearing the flag keeps the name branch below from replacing the resource
                    // just loaded. After a URL load or a failed lookup, a pending name still
                    // loads.
                    animationNameDirty = false
                }
            }
            // The source is cleared even when the lookup failed, so a missing resource is logged
            // once and not retried.
            sourceDotLottie = null
        }

        if (animationNameDirty) {
            view.setAnimation(animationName)
            animationNameDirty = false
        }

        progress?.let {
            view.progress = it
            progress = null
        }

        loop?.let {
            // true repeats without end; false sets 0 repeats, so the animation plays once.
            view.repeatCount = if (it) LottieDrawable.INFINITE else 0
            loop = null
        }

        // autoPlay is kept, so on every call with true a stopped animation starts again. false
        // never stops playback.
        autoPlay?.let {
            if (it && !view.isAnimating) {
                view.playAnimation()
            }
        }

        speed?.let {
            view.speed = it
            speed = null
        }

        scaleType?.let {
            view.scaleType = it
            scaleType = null
        }

        renderMode?.let {
            view.renderMode = it
            renderMode = null
        }

        layerType?.let { view.setLayerType(it, null) }

        imageAssetsFolder?.let {
            view.imageAssetsFolder = it
            imageAssetsFolder = null
        }

        enableMergePaths?.let {
            @Suppress("DEPRECATION")
            view.enableMergePathsForKitKatAndAbove(it)
            enableMergePaths = null
        }

        enableSafeMode?.let {
            view.setSafeMode(it)
            enableSafeMode = null
        }

        colorFilters?.let { filters ->
            for (i in 0 until filters.size()) {
                filters.getMap(i)?.let { applyColorFilter(it, view) }
            }
        }
    }

    /** {"keypath": "layer.group", "color": ...} tints that key path and everything below it. */
    private fun applyColorFilter(colorFilter: ReadableMap, view: LottieAnimationView) {
        // A map colour is resolved by ColorPropConverter, and if that gives null the whole filter
        // is skipped. Any other value is read as an int.
        val color = if (colorFilter.getType("color") == ReadableType.Map) {
            ColorPropConverter.getColor(colorFilter.getMap("color"), view.context) ?: return
        } else {
            colorFilter.getInt("color")
        }
        val path = colorFilter.getString("keypath") ?: return
        // For example, "layer.group" becomes ["layer", "group", "**"], and the trailing "**"
        // matches every descendant.
        val keys = "$path.**".split(".").toTypedArray()
        val filter: ColorFilter = SimpleColorFilter(color)
        view.addValueCallback(KeyPath(*keys), LottieProperty.COLOR_FILTER, LottieValueCallback(filter))
    }

    private companion object {
        const val TAG = "LottiePropertyManager"
    }
}
