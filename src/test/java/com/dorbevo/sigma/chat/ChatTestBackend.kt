package com.dorbevo.sigma.chat

import backend.BackendStandIn

/**
 * One backend stand-in for the chat part's tests, started once for the JVM and left running: the app keeps its API
 * clients (ChatApiHolder's, TrainingPlanApiProvider's) with the host they were first built with.
 */
object ChatTestBackend {
    val backend: BackendStandIn by lazy { BackendStandIn().start() }
}
