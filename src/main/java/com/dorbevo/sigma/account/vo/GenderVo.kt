package com.dorbevo.sigma.account.vo

import androidx.annotation.DrawableRes

/**
 * One gender choice of the onboarding gender step: its icon and title, whether it is the chosen
 * one, the alpha it is drawn with, and the type (1 male, 2 female) that the profile saves.
 */
data class GenderVo(
    val id: Long?,
    @DrawableRes val icon: Int,
    val title: String?,
    val isSelected: Boolean,
    val alpha: Float,
    val type: Int,
    val description: String? = null,
)
