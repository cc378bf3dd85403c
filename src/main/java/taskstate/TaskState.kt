package taskstate

/**
 * A named marker object (compared by identity; [toString] shows its name), or, made without a
 * name, a slot that holds one registered [listener] (callers guard it with synchronized(this)).
 * [kind] tells what the marker is used for.
 */
class TaskState(val name: String? = null, val kind: Int = 0) {
    @JvmField
    var listener: Any? = null

    override fun toString(): String = "<$name>"
}
