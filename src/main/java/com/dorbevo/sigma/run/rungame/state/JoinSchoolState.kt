package com.dorbevo.sigma.run.rungame.state

import com.airbnb.mvrx.MavericksState
import app.school.SchoolInfo

/**
 * 加入校园页面状态
 * 
 * 管理加入校园页面的所有数据状态，包括学校信息、加载状态等。
 */
data class JoinSchoolState(
    /** 学校信息 */
    val schoolInfo: SchoolInfo? = null,
    
    /** 是否正在加载 */
    val isLoading: Boolean = false,
    
    /** 错误信息 */
    val errorMessage: String? = null,
    
    /** 是否已完成加载 */
    val isLoaded: Boolean = false,
    
    /** 是否加入成功 */
    val isJoinSuccess: Boolean = false,
    
    /** 加入成功后跳转的活动页面URL */
    val joinSuccessActivityPageUrl: String? = null
) : MavericksState
