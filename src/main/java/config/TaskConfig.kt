package config

/**
 * The settings a launched task list runs with; callers pass it through unread.
 */
class TaskConfig
