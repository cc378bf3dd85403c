package com.dorbevo.sigma.run.rungame.state

import com.airbnb.mvrx.MavericksState
import app.school.SchoolUser

/**
 * 校友状态页面状态
 * 
 * 管理校友状态页面的所有数据状态。
 */
data class SchoolMateStatusState(
    /** 学校用户列表 */
    val schoolUserList: List<SchoolUser> = emptyList(),
    
    val anim4e: Double = 0.0,
    
    /** 是否正在加载 */
    val isLoading: Boolean = false,
    
    /** 错误信息 */
    val errorMessage: String? = null,
    
    /** 是否已完成加载 */
    val isLoaded: Boolean = false
) : MavericksState
