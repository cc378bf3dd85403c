/*
 * Defines four download priority levels, each with an int code from 0 to 10 returned by
 * getPriority. A larger code marks a more urgent task.
 */
package app.download3;

/**
 * 下载优先级枚举类
 * 该枚举类定义了四个优先级常量，用于表示下载任务的紧急程度。
 */
public enum DownloadTaskPriority {
    // 前台下载优先级，最高优先级
    DOWNLOAD_FOREGROUND(10),

    // 紧急下载，次高优先级
    DOWNLOAD_URGENT(7),

    // 普通下载优先级
    DOWNLOAD_NORMAL(5),

    // 后台下载优先级，最低优先级
    DOWNLOAD_BACKGROUND(0);

    /**
     * These codes are not evenly spaced, so order tasks by comparing getPriority values rather
     * than relying on ordinal().
     */
    private final int priority;

    DownloadTaskPriority(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }
}
