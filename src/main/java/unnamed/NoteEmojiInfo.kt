/*
 * Gson-mapped holder for note emoji data: a calories icon, unit and food name, plus an
 * average-speed icon and animal name, all private and nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NoteEmojiInfo(
    // 热量
    @SerializedName("caloriesEmojiIcon")
    private val caloriesEmojiIcon: String?,
    @SerializedName("caloriesEmojiUnit")
    private val caloriesEmojiUnit: String?,
    @SerializedName("caloriesFoodName")
    private val caloriesFoodName: String?,
    // 平均速度
    @SerializedName("avgSpeedEmojiIcon")
    private val avgSpeedEmojiIcon: String?,
    @SerializedName("avgSpeedAnimalName")
    private val avgSpeedAnimalName: String?
)
