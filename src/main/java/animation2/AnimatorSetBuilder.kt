/*
 * Builds one AnimatorSet that, unless repeatCount is zero, plays eleven keyframed ObjectAnimators
 * on the view, one per property. Each NodeTransform in the list becomes one keyframe, placed at
 * the fraction given by its animation target. The constructor does all the work: init calls
 * createAnimator for each property, and createAnimator reads values through getPropertyValue. For
 * the keepPos and keepAll param names, createAnimator also records end-frame translations into
 * propertyMaps. Callers read animatorSet and propertyMaps after construction, and starting the set
 * is left to them.
 */
package animation2

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.util.Property
import android.view.View
import app.animation2.AnimationParams
import app.animation2.NodeTransform
import java.util.LinkedList

class AnimatorSetBuilder(val view: View, nodeTransforms: List<NodeTransform>, params: AnimationParams) {

    /**
     * The duration set on this AnimatorSet is passed on to its child animators, so it takes
     * precedence over the duration each animator sets for itself.
     */
    val animatorSet = AnimatorSet()

    /**
     * Written to by createAnimator while init runs, so this field must be declared before the init
     * block. Each entry holds a "property" name (translateX or translateY) and the end-frame
     * "value", with X added before Y because init creates the animators in that order.
     */
    val propertyMaps = LinkedList<Map<String, Any?>>()

    companion object {
        // Maps a view property to the matching NodeTransform field by comparing the Property
        // objects for equality; any property not listed yields 0f.
        fun getPropertyValue(property: Property<View, *>, nodeTransform: NodeTransform): Float {
            return when (property) {
                View.ALPHA -> nodeTransform.alpha
                View.TRANSLATION_X -> nodeTransform.translationX
                View.TRANSLATION_Y -> nodeTransform.translationY
                View.TRANSLATION_Z -> nodeTransform.elevation
                View.SCALE_X -> nodeTransform.scaleX
                View.SCALE_Y -> nodeTransform.scaleY
                View.ROTATION_X -> nodeTransform.width
                View.ROTATION_Y -> nodeTransform.height
                View.ROTATION -> nodeTransform.rotation
                PivotProperties.pivotX -> nodeTransform.pivotX
                PivotProperties.pivotY -> nodeTransform.pivotY
                else -> 0f
            }
        }
    }

    init {
        // A zero repeat count adds no child animators and gives the set a 1 ms duration, so the
        // set finishes almost at once.
        if (params.repeatCount == 0) {
            animatorSet.duration = 1
        } else {
            val alphaAnimator = createAnimator(View.ALPHA, nodeTransforms, params)
            val translationXAnimator = createAnimator(View.TRANSLATION_X, nodeTransforms, params)
            val translationYAnimator = createAnimator(View.TRANSLATION_Y, nodeTransforms, params)
            val translationZAnimator = createAnimator(View.TRANSLATION_Z, nodeTransforms, params)
            val scaleXAnimator = createAnimator(View.SCALE_X, nodeTransforms, params)
            val scaleYAnimator = createAnimator(View.SCALE_Y, nodeTransforms, params)
            val rotationXAnimator = createAnimator(View.ROTATION_X, nodeTransforms, params)
            val rotationYAnimator = createAnimator(View.ROTATION_Y, nodeTransforms, params)
            val rotationAnimator = createAnimator(View.ROTATION, nodeTransforms, params)
            val pivotXAnimator = createAnimator(PivotProperties.pivotX, nodeTransforms, params)
            val pivotYAnimator = createAnimator(PivotProperties.pivotY, nodeTransforms, params)
            animatorSet.startDelay = params.delayMs.toLong()
            animatorSet.duration = params.durationMs.toLong()
            animatorSet.playTogether(
                alphaAnimator,
                translationXAnimator,
                translationYAnimator,
                translationZAnimator,
                scaleXAnimator,
                scaleYAnimator,
                rotationXAnimator,
                rotationYAnimator,
                rotationAnimator,
                pivotXAnimator,
                pivotYAnimator
            )
        }
    }

    fun <T : Any> createAnimator(
        property: Property<View, T>,
        nodeTransforms: List<NodeTransform>,
        params: AnimationParams
    ): ObjectAnimator {
        // Each transform gives one keyframe: the fraction comes from animation.target (0f when
        // there is no animation) and the value from getPropertyValue. For example, targets 0, 0.5
        // and 1 with alphas 0, 0.3 and 1 give alpha keyframes (0,0), (0.5,0.3) and (1,1).
        val keyframes = nodeTransforms.map { nodeTransform ->
            Keyframe.ofFloat(nodeTransform.animation?.target ?: 0f, getPropertyValue(property, nodeTransform)).apply {
                // A transform without its own interpolator falls back to params.interpolator for
                // that keyframe.
                interpolator = nodeTransform.animation?.interpolator ?: params.interpolator
                //keepPos/keepAll 时记录末帧的位移值
                if ((params.name == "keepPos" || params.name == "keepAll") && (property == View.TRANSLATION_X || property == View.TRANSLATION_Y) && nodeTransform.animation?.target?:0f == 1f) {
                    propertyMaps.add(hashMapOf("property" to if (property == View.TRANSLATION_X) "translateX" else if (property == View.TRANSLATION_Y) "translateY" else "", "value" to getPropertyValue(property, nodeTransform)))
                }
            }
        }.toTypedArray()
        val ofKeyframe = arrayOf(PropertyValuesHolder.ofKeyframe(property, *keyframes))
        val ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, *ofKeyframe).apply {
            duration = params.durationMs.toLong()
            repeatMode = params.repeatMode
            interpolator = params.interpolator
            // ObjectAnimator counts repeats after the first play, so this count is one less than
            // params.repeatCount: params 3 becomes 2, and the animation runs three times.
            repeatCount = params.repeatCount - 1
        }
        return ofPropertyValuesHolder
    }
}
