package app.decision

import app.config.AppConfigHolder
import com.dorbevo.sigma.splash.runtime.api.SplashApi
import kotlinx.coroutines.flow.first

/**
 * The splash service's three calls. Each returns the payload of a successful response, or null
 * when the server answers with a failure; network errors are thrown to the caller.
 */
class DecisionSource {

    private val api: SplashApi by lazy { AppConfigHolder.getService("edith").create(SplashApi::class.java) }

    suspend fun fetch(request: MaterialsRequest): MaterialsResponse? =
        api.materials(request).first().takeIf { it.success }?.data

    suspend fun fetchDecision(request: DecisionRequest): DecisionResponse? =
        api.decision(request).first().takeIf { it.success }?.data

    suspend fun reportEvent(event: SplashEvent): EventAck? =
        api.event(event).first().takeIf { it.success }?.data
}
