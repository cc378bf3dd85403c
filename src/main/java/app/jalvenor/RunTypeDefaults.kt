package app.jalvenor

/**
 * The run-type condition a route list request carries when no filter tag is selected: one with
 * no type, extra, value or plan type set.
 */
object RunTypeDefaults {
    @JvmField
    val defaultCondition = JalveNorRunTypeCondition()
}
