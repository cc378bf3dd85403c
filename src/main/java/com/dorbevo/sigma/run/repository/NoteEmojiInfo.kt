package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 笔记信息表情Bean
 */
@Keep
data class NoteEmojiInfo(
    //总计消耗，总的食物图标对应的数量
    val caloriesEmojiUnit: String? = null,
    //总计消耗，总的食物等值量描述
    val caloriesEmojiCount: String? = null,
    //总计消耗，总的食物等图标对应的食物名称
    val caloriesFoodName: String? = null,
    //总计消耗，食物图标
    val caloriesEmojiIcon: String? = null,
    //均速，均速图标
    val avgSpeedEmojiIcon: String? = null,
    //配速，配速游戏背景渐变色，字体颜色
    @SerializedName("fontColor")
    val fontColor: String? = null,
    //配速，配速游戏背景渐变色，上部颜色
    @SerializedName("topColor")
    val topColor: String? = null,
    //配速，配速游戏背景渐变色，下部颜色
    @SerializedName("bottomColor")
    val bottomColor: String? = null
)
