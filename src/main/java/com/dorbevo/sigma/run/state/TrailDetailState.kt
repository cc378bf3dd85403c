/*
 * Holds the state of a trail detail screen: the note id, track sections, map center and zoom,
 * start and end coordinates, and a nested group of sport figures kept as display strings. Only
 * noteId has no default. Coordinates start at 0.0, zoom starts at 14, and most sport figures start
 * at "--".
 */
package com.dorbevo.sigma.run.state

import com.airbnb.mvrx.MavericksState
import com.dorbevo.sigma.run.repository.EmojiItemInfo
import com.dorbevo.sigma.run.repository.NoteEmojiInfo
import com.dorbevo.sigma.run.repository.TrackSection

data class TrailDetailState(
    val noteId: String?,
    val trackPoints: List<TrackSection>? = null,
    // 地图相关
    val centerLat: Double = 0.0,
    val centerLng: Double = 0.0,
    val zoomLevel: Float = 14f, // 默认缩放级别
    val startLat: Double = 0.0,
    val startLng: Double = 0.0,
    val endLat: Double = 0.0,
    val endLng: Double = 0.0,
    val sportData: SportDataState = SportDataState()
) : MavericksState {

    /**
     * This companion is empty, so extensions can be declared on TrailDetailState.Companion.
     */
    companion object

    /**
     * 行动数据相关
     */
    data class SportDataState(
        val distance: String = "--",
        val realDuration: String = "--",
        val calories: String = "--",
        val pace: String = "--",
        val avgStepFrequency: String = "--",
        val fastPace: String = "--",
        val elevation: String = "--",
        val avgHeartRate: String = "",
        val emojiText: String = "--",
        val noteEmojiInfo: NoteEmojiInfo? = null,
        val emojiItemInfo: MutableList<EmojiItemInfo>? = null,
    )
}
