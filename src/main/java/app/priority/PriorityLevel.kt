package app.priority

/**
 * A task's priority as ThreadNamingRunnable's callers give it; it maps onto task4.TaskPriority.
 */
enum class PriorityLevel {
    HIGH,
    NORMAL,
    LOW
}
