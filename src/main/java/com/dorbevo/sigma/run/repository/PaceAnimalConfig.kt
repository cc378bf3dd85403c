package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 配速对应动物配置容器
 */
@Keep
data class PaceAnimalConfig(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("list")
    val list: List<PaceAnimal>? = null
)
