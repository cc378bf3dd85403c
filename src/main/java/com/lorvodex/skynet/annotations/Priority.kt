package com.lorvodex.skynet.annotations

/**
 * @Description 任务的优先级

1、优先级可设置为枚举定义中的三个优先级之一；
2、数值越大优先级越高。
 */
enum class Priority(val num: Int) {
    /**
     * Compare by num, not ordinal: they run opposite ways, since HIGH has ordinal 0 but the
     * largest num, 4.
     */
    HIGH(4),
    MIDDLE(3),
    LOW(2)
}
