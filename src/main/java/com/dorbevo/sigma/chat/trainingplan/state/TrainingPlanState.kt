/*
 * Holds everything the training-plan screens show as one immutable Mavericks state: which plan is
 * loaded, the current week tab summary, the whole plan calendar, the distance and calorie
 * progress, the stage data, the difficulty and whether the user has an active plan. Every property
 * has a default, so a no-argument instance gives an empty, not-loading starting state. Changes are
 * made by copying the state with new field values, never by mutating it in place.
 */
package com.dorbevo.sigma.chat.trainingplan.state

import com.airbnb.mvrx.MavericksState
import app.plan.GrowthCard
import app.data.weather.ActivePlan
import progress2.ProgressVo
import progress2.StageProgressVo
import progress2.StageSectionVo
import app.taskstate.TrainingDayVo

/**
 * The defaults set a neutral starting point, not real values. Nullable fields such as planStatus,
 * serverTodayDate and activePlan stay null until a response fills them, so null means not yet
 * known. Difficulty starts at 1 rather than 0. Both ProgressVo defaults are built with zeros, so
 * an empty state shows zero progress. monthDaysCache only loses entries when the whole map is
 * replaced in a copy. overviewStages is typed List<Any>, so any reader has to cast its items.
 */
data class TrainingPlanState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    /** 正在加载的计划所用的键（ResultFilterReducer kind 0） */
    val searchQuery: String = "",
    val planId: String = "",
    val goalGroupId: String = "",
    val pageFrom: String = "",
    val planName: String = "",
    val selectedDate: String = "",
    val hasPlan: Boolean = false,
    /** 当周训练日 */
    val tabWeekDays: List<TrainingDayVo> = emptyList(),
    val todaySigText: String? = null,
    /** 进度百分比 */
    val tabTotalProgressPct: Float = 0f,
    /** 已完成次数 */
    val tabCompletedSessions: Int = 0,
    /** 总次数 */
    val tabTotalSessions: Int = 0,
    /** 计划首日 */
    val planStartDate: String? = null,
    /** 计划末日 */
    val planEndDate: String? = null,
    /** 计划内所有训练日 */
    val allPlanDays: List<TrainingDayVo> = emptyList(),
    /** 整个计划周期日历 */
    val allCalendarDays: List<TrainingDayVo> = emptyList(),
    /** 总距离进度 */
    val kmProgress: ProgressVo = ProgressVo(0f, 0f),
    /** 总消耗量进度 */
    val calorieProgress: ProgressVo = ProgressVo(0f, 0f),
    /** 各阶段进度 */
    val stageProgress: List<StageProgressVo> = emptyList(),
    /** 各阶段分段 */
    val stageSections: List<StageSectionVo> = emptyList(),
    /** 成长卡 */
    val growthCards: List<GrowthCard> = emptyList(),
    /** 计划总公里数 */
    val planTotalKm: Float = 0f,
    /** 计划总次数 */
    val planTotalSessions: Int = 0,
    /** 计划总周数 */
    val planTotalWeeks: Int = 0,
    /** 月视图缓存 */
    val monthDaysCache: Map<String, List<TrainingDayVo>> = emptyMap(),
    /** 总体进度百分比 */
    val overallProgressPct: Int = 0,
    /** 概览各阶段 */
    val overviewStages: List<Any> = emptyList(),
    /** 当前难度 */
    val difficulty: Int = 1,
    /** 难度奖章图片地址 */
    val difficultyMedalUrl: String? = null,
    /** 活动标签图片地址 */
    val activityTagUrl: String? = null,
    /** 是否存在训练中的计划 */
    val hasActivePlan: Boolean = false,
    /** queryActive 返回的 activePlan */
    val activePlan: ActivePlan? = null,
    /** 服务端今日日期 */
    val serverTodayDate: String? = null,
    /** 计划状态（计划与 queryActive 的 planStatus） */
    val planStatus: Int? = null,
    val title: String = "",
    val subtitle: String = "",
    /** PlanCache 中随计划缓存的附加参数（pageFrom 0） */
    val extra: String? = null,
    /** 计划所属用户 */
    val userId: String? = null,
) : MavericksState
