package app.task4

/**
 * 任务状态
 */
enum class TaskState {
    /**
     * Declaration order fixes ordinals, so reordering changes ordinal and compareTo results.
     */
    IDLE,       // 空闲
    START,      // 开始
    SUCCESS,    // 成功
    FAIL,       // 失败
    CANCEL      // 取消
}
