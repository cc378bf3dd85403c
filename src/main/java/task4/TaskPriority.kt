package task4

/**
 * A task's priority in the thread pools, lowest first: a higher ordinal runs sooner.
 */
enum class TaskPriority {
    LOW,
    NORMAL,
    HIGH,
    EXTRA_HIGH,
    IMMEDIATE
}
