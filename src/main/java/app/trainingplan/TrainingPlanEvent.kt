/*
 * Defines the closed set of training-plan messages carried by TrainingPlanEventBus; parseEvent
 * builds every subtype except Refresh from a bridge event key and JSON payload.
 */
package app.trainingplan

import org.json.JSONObject

/**
 * Sealed, so a when over these subtypes can be exhaustive; RnStartRun is a singleton, while
 * Refresh is a plain class whose instances compare by identity.
 */
sealed class TrainingPlanEvent {

    /** 训练计划签到事件 */
    data class TrainingPlanCheckIn(
        val dayId: String
    ) : TrainingPlanEvent()

    /** 开始跑步事件（eventKey = rn_start_run） */
    object RnStartRun : TrainingPlanEvent()

    /**
     * 训练计划绑定笔记事件
     * @param dayId 计划日 ID
     * @param noteId 笔记 ID
     */
    data class TrainingPlanBind(
        val dayId: String,
        val noteId: String
    ) : TrainingPlanEvent()

    /**
     * 训练计划删除事件
     */
    data class PlanDeleted(
        val goalGroupId: String
    ) : TrainingPlanEvent()

    /**
     * 训练计划更新事件
     */
    data class PlanUpdate(
        val goalGroupId: String,
        val difficulty: Int,
        val source: Int
    ) : TrainingPlanEvent()

    /**
     * 训练计划换日事件
     */
    data class PlanDaysSwapped(
        val goalGroupId: String,
        val difficulty: Int
    ) : TrainingPlanEvent()

    /**
     * 笔记选择完成事件，携带选中的笔记列表及来源
     */
    data class NotePickerDone(
        val notes: List<JSONObject>,
        val source: String
    ) : TrainingPlanEvent()

    /** 聊天页再次展示时发出，订阅方重新拉取计划数据 */
    class Refresh : TrainingPlanEvent()
}
