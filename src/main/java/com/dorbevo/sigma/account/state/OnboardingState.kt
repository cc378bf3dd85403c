package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

import com.dorbevo.sigma.account.vo.GenderVo
import model.PlanEntry

import onboarding.ProfileDraft
import onboarding.ProfileStep

/**
 * Every profile field starts null, pageIndex at 0, profileStep at GENDER; profile is the draft
 * being entered, null until one is set.
 */
data class OnboardingState(
    val nickName: String? = null,
    val runningPhaseVo: PlanEntry? = null,
    val genderVo: GenderVo? = null,
    val birthYear: Int? = null,
    val pageIndex: Int = 0,
    val profileStep: ProfileStep = ProfileStep.GENDER,
    /** The branch chosen at the fork: 0 none yet, 1 study, 2 fun, 3 step by step. */
    val chooseToStudyStatus: Int = 0,
    val profile: ProfileDraft? = null
) : MavericksState
