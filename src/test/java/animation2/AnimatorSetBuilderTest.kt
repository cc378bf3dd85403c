/*
 * Checks that an animator set built from two keyframes leaves a real View at the last keyframe's
 * rotation and elevation. It does this by starting the set and ending it at once, under
 * Robolectric.
 */
package animation2

import android.view.View
import app.animation2.AnimationParams
import app.animation2.NodeTransform
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnimatorSetBuilderTest {
    @Test
    fun lastKeyframeLeavesTheViewAtItsDepthAndAngle() {
        val view = View(RuntimeEnvironment.getApplication())
        val from = NodeTransform().apply { animation = AnimationParams().apply { target = 0f } }
        val to = NodeTransform().apply {
            rotation = 30f
            elevation = 12f
            animation = AnimationParams().apply { target = 1f }
        }
        val params = AnimationParams().apply { durationMs = 300; repeatCount = 1 }

        // Ending right after start jumps to the final values even with repeatCount 1. The last
        // keyframe's elevation of 12 shows up as translationZ.
        val set = AnimatorSetBuilder(view, listOf(from, to), params).animatorSet
        set.start()
        set.end()

        assertEquals(12f, view.translationZ, 0f)
        assertEquals(30f, view.rotation, 0f)
    }
}
