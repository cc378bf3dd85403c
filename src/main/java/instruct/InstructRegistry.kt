package instruct

/**
 * The instruction handlers by instruction name. Writers lock the map itself.
 */
object InstructRegistry {
    @JvmField
    val handlers = HashMap<String, InstructHandler>()
}
