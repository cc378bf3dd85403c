package model

import androidx.annotation.DrawableRes

/**
 * One running phase of onboarding (beginner to racing): its icon, title and description, whether
 * it is the chosen one, the alpha it is drawn with, and its level (1 to 4) that the plan keeps.
 */
data class PlanEntry(
    val id: Long?,
    @DrawableRes val icon: Int,
    val title: String?,
    val description: String?,
    val isSelected: Boolean,
    val alpha: Float,
    val level: Int,
)
