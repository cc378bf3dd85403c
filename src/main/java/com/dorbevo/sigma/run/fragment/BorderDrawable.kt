/*
 * Exposes a property reference that reads schoolTitleList from any SchoolSummaryState.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState

val BorderDrawable = SchoolSummaryState::schoolTitleList
