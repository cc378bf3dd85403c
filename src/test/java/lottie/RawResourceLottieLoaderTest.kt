/*
 * Loads the medal_glow raw resource through the raw-resource loader with the application context,
 * and checks that the result is a JSON payload.
 */
package lottie

import com.dorbevo.sigma.run.R
import lottie.render.Payload
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RawResourceLottieLoaderTest {
    @Test
    fun loadsTheGivenRawAnimation() {
        val payload = RawResourceLottieLoader(RuntimeEnvironment.getApplication(), R.raw.medal_glow).load()
        assertTrue(payload is Payload.JsonPayload)
    }
}
