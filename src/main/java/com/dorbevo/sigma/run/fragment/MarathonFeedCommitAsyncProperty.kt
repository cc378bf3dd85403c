/*
 * Exposes a MarathonFeedState's commitAsync value through one stateless getter.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.MarathonFeedState

object MarathonFeedCommitAsyncProperty {
    fun get(receiver: MarathonFeedState) = receiver.commitAsync
}
