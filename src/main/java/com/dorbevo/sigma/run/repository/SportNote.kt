/*
 * Holds one sport note's recorded values as an immutable data class with no logic of its own.
 * GeoInfo, WeatherInfo, CoverPic and the other nested types carry grouped details. Most fields are
 * nullable, so a value that is absent stays null.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class SportNote(
    val cityName: String? = null,
    val status: Int = 0,
    val avgSpeed: Int? = null,
    val noteId: String? = null,
    val content: String? = null,
    val distance: Int? = null,
    val displayDistance: Int? = null,
    val avgStepFrequency: Int? = null,
    val totalAscent: Int? = null,
    val avgHeartRate: Int? = null,
    val pointCount: Int = 0,
    val type: Int = 0,
    val startTime: Long = 0,
    val followNoteId: String? = null,
    val title: String? = null,
    val geoInfo: GeoInfo? = null,
    val cityCode: String? = null,
    val statusDesc: Int? = null,
    val duration: Int? = null,
    val calories: Int? = null,

    val trackLocation: TrackLocation? = null,
    val noteEmojiInfo: NoteEmojiInfo? = null,
    val emojiItemList: List<EmojiItemInfo>? = null,
    val mood: String? = null,
    val realDuration: Int? = null,
    val fastestSpeed: Int? = null,

    val endTime: Long? = null,

    val weatherInfo: WeatherInfo? = null,
    val coverPic: CoverPic? = null,
    val marathonEvent: MarathonEvent? = null,
    val source: Int = -1
)
