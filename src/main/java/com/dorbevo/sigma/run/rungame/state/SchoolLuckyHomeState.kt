package com.dorbevo.sigma.run.rungame.state

import com.airbnb.mvrx.MavericksState
import app.school.LotteryQuotaData
import app.school.SchoolFenceResponse
import app.school.SchoolInfoResponse
import app.school.SchoolRunInfoResponse
import app.school.UserAwardRecordResponse
import app.school.UserCardResponse

/**
 * 校园幸运首页状态
 * 
 * 管理校园幸运首页的所有数据状态，包括跑步信息、抽奖次数、
 * 用户中奖记录和卡片信息等。
 */
data class SchoolLuckyHomeState(
    /** 跑步信息 */
    val runInfo: SchoolRunInfoResponse? = null,
    
    /** 学校信息 */
    val schoolInfo: SchoolInfoResponse? = null,
    
    /** 抽奖次数 */
    val lotteryQuota: LotteryQuotaData? = null,
    
    /** 用户中奖记录 */
    val awardRecord: UserAwardRecordResponse? = null,
    
    /** 游戏结束后的用户卡片信息 */
    val gameOverUserCard: UserCardResponse? = null,
    
    /** 学校围栏信息 */
    val schoolFenceData: SchoolFenceResponse? = null,
    
    /** 是否正在加载 */
    val isLoading: Boolean = false,
    
    /** 错误信息 */
    val errorMessage: String? = null,
    
    /** 是否已完成加载 */
    val isLoaded: Boolean = false
) : MavericksState
