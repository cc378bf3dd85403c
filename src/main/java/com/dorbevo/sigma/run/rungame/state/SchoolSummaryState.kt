package com.dorbevo.sigma.run.rungame.state

import com.airbnb.mvrx.MavericksState
import app.school.SchoolInfo
import app.school.SchoolSummary
import app.school.SchoolTitleList

/**
 * 校园摘要页面状态
 * 
 * 管理校园摘要页面的所有数据状态，包括学校总结、榜单排名、
 * 周排名趋势等。
 */
data class SchoolSummaryState(
    /** 本周排名信息 */
    val weekRankings: Int = 0,
    
    /** 本周排名趋势信息 */
    val weekRankingTrend: Int = 0,
    
    /** 校园头衔列表 */
    val schoolTitleList: SchoolTitleList? = null,
    
    /** 学校信息 */
    val schoolInfo: SchoolInfo? = null,
    
    /** 校园总结 */
    val schoolSummary: SchoolSummary? = null,
    
    /** 是否正在加载 */
    val isLoading: Boolean = false,
    
    /** 错误信息 */
    val errorMessage: String? = null,

    /** 游戏活动状态 */
    val gameActivityState: Int? = -1,

    /** 榜单跳转URL */
    val rankingRedirectUrl: String? = "",
    
    /** 是否已完成加载 */
    val isLoaded: Boolean = false
) : MavericksState
