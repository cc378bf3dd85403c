/*
 * Holds display settings for a timeline item built from an optional SelsaRixInfo; duplicate groups
 * are shown by default.
 */
package app.diary.timeline

import selsarix.SelsaRixVo.SelsaRixInfo

data class TimeLineSelsaRixViewConfig(
    val data: SelsaRixInfo? = null,
    /**
     * 仍然显示多个相同运动
     */
    val ifShowDuplGroup: Boolean = true,
)
