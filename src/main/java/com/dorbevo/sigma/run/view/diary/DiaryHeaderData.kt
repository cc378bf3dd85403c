package com.dorbevo.sigma.run.view.diary

import app.school.dto.SelsaRix

/**
 * Header 数据类
 */
data class DiaryHeaderData(
    val displayMode: DiaryTrackHeaderView.DisplayMode,
    /** 描述文字 */
    val descText: String?,
    /** 日期时间 */
    val dateStr: String?,

    /** 距离 */
    val distanceText: String,
    /** 运动时长 */
    val durationText: String,
    /** 平均配速 */
    val averagePaceText: String,
    /** 总卡路里 */
    val caloriesText: String,

    /** 最长公里(标识不为空) */
    val longestDistanceText: String?,
    /** 最快配速(标识不为空) */
    val fastestPaceText: String?,
    /** 对应单条运动信息 */
    val singleRecord: SelsaRix?
)
