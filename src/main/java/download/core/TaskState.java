/*
 * Download task states, each with an integer code that getValue returns; ofValue turns a code back
 * into a state, falling back to UNKNOWN.
 */
package download.core;

public enum TaskState {
    /**
     * 已加入队列，但是还未执行
     */
    QUEUED(0),
    /**
     * 下载开始
     */
    START(1),

    /**
     * 下载进度
     */
    PROGRESS(2),

    /**
     * 停止下载
     */
    PAUSED(3),

    /**
     * 下载完成
     */
    COMPLETED(4),

    /**
     * 下载取消
     */
    CANCELLED(5),

    /**
     * 下载失败
     */
    FAILED(6),

    /**
     * 连接建立
     */
    CONNECTED(7),

    /**
     * 任务开始下载
     */
    TASK_BEGIN(8),

    /**
     * 任务下载成功
     */
    TASK_SUC(9),

    /**
     * 任务下载错误
     */
    TASK_ERROR(10),

    /**
     * UNKNOWN is also what ofValue returns for any code it does not match.
     */
    UNKNOWN(-1);

    private final int value;

    TaskState(int value) {
        this.value = value;
    }

    /**
     * Only codes 0 to 7 are matched, so TASK_BEGIN, TASK_SUC and TASK_ERROR never come back; for
     * example, ofValue(9) and ofValue(-1) both return UNKNOWN.
     */
    public static TaskState ofValue(int value) {
        switch (value) {
            case 0:
                return QUEUED;
            case 1:
                return START;
            case 2:
                return PROGRESS;
            case 3:
                return PAUSED;
            case 4:
                return COMPLETED;
            case 5:
                return CANCELLED;
            case 6:
                return FAILED;
            case 7:
                return CONNECTED;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return value;
    }
}
