package stage

/** The fragment lifecycle steps that LCBFragmentV2 publishes, in the order they happen. */
enum class LifecycleStage {
    ON_VIEW_CREATED,
    ON_ACTIVITY_CREATED,
}
