/*
 * Gives RunSessionEngine a private suspending runActor entry that just runs actorLoop.
 */
package com.dorbevo.sigma.run.recovery.runtime

private suspend fun RunSessionEngine.runActor() = actorLoop()
