package onboard

/** What a back press on the onboarding pager does. */
enum class BackAction {
    MOVE_TASK_TO_BACKGROUND,
    NAVIGATE_PREVIOUS,
    IGNORE,
}
