package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * 任务信息
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaTaskInfoList (

    /* 任务ID */
    @Json(name="task_id")  val taskId: BigDecimal? = null,

    /* task名称 */
    @Json(name="task_name")  val taskName: String? = null,

    /* task类型 */
    @Json(name="task_type")  val taskType: BigDecimal? = null,

    /* task链接 */
    @Json(name="task_link")  val taskLink: String? = null,

    /* 权重 */
    @Json(name="weight")  val weight: BigDecimal? = null,

    /* task类型文字描述 */
    @Json(name="task_type_name")  val taskTypeName: String? = null
)
