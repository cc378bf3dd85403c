package com.dorbevo.sigma.run.rungame.state

import com.airbnb.mvrx.MavericksState
import app.school.SchoolInfo
import app.school.UserSchoolResponse

/**
 * 用户学校状态
 * 
 * 管理用户所属学校相关的所有数据状态。
 */
data class UserSchoolState(
    /** 用户学校信息 */
    val userSchoolResponse: UserSchoolResponse? = null,
    /** 学校信息 */
    val schoolInfo: SchoolInfo? = null,
    /** 入口匹配结果 */
    val entryMatchResult: Boolean? = null,
    /** 是否正在加载 */
    val isLoading: Boolean = false,
    /** 错误信息 */
    val errorMessage: String? = null,
    /** 是否已完成加载 */
    val isLoaded: Boolean = false,
    val isRefreshing: Boolean = false
) : MavericksState
