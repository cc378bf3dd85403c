/*
 * Posts true to the bus keyed "event_onboarding_skip". Every run call posts once more.
 */
package app.lambdas

import com.ixrara.slytherin.core.utils.LittleBus

class OnboardingSkipEventCoroutine {
    suspend fun run() {
        LittleBus.getEventBus<Any?>("event_onboarding_skip")
            .post(true)
    }
}
