package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * 任务等级信息
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaTaskLevelInfo (

    /* 当前等级 */
    @Json(name="now_level")  val nowLevel: String? = null,

    /* 下一等级 */
    @Json(name="next_level")  val nextLevel: String? = null,

    /* 需要完成任务数量 */
    @Json(name="task_num")  val taskNum: BigDecimal? = null,

    /* 完成任务数量 */
    @Json(name="task_finished")  val taskFinished: BigDecimal? = null,

    /* 跳转成长值页面url */
    @Json(name="growth_progress_url")  val growthProgressUrl: String? = null,

    /* 任务完成进度文案 */
    @Json(name="task_progression")  val taskProgression: String? = null,

    /* 等级进度文案 */
    @Json(name="level_progression")  val levelProgression: String? = null
)
