/*
 * Gson-mapped holder for one non-null medal upload record id.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class UploadMedalDto(
    // 当前马拉松运动记录上传徽章的id
    @SerializedName("userMarathonMedalUploadRecordId")
    var userMarathonMedalUploadRecordId: String
)
