package com.dorbevo.sigma.chat

import app.chat.ChatApiHolder
import app.config.AppConfigHolder
import app.data.weather.TrainingPlanApiProvider
import backend.BackendStandIn
import com.dorbevo.sigma.chat.repo.ChatApi
import com.dorbevo.sigma.chat.trainingplan.repository.TrainingPlanApi
import org.robolectric.util.ReflectionHelpers

/**
 * One backend stand-in for the chat part's tests, started once for the JVM and left running.
 */
object ChatTestBackend {
    val backend: BackendStandIn by lazy { BackendStandIn().start() }

    /**
     * The app builds its chat and training-plan API clients once per process, with the host it reads first; another
     * test's stand-in (on its own port, stopped since) may have been that host. After the SDK start, this builds
     * them again as their holders do, so they reach the host now set.
     */
    fun rebuildApiClients() {
        val edith = AppConfigHolder.getService("edith")
        ReflectionHelpers.setField(ChatApiHolder.chatApiLazy, "_value", edith.create(ChatApi::class.java))
        val planLazy = ReflectionHelpers.getField<Any>(TrainingPlanApiProvider.trainingPlanApi, "\$\$delegate_0")
        ReflectionHelpers.setField(planLazy, "_value", edith.create(TrainingPlanApi::class.java))
    }
}
