/*
 * Holds a property reference reading weekRankingTrend from a SchoolSummaryState instance.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState

val CaptureFailClosedCoroutine = SchoolSummaryState::weekRankingTrend
