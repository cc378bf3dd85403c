package instruct

/**
 * Handles one kind of server instruction; it gets the instruction's payload.
 */
fun interface InstructHandler {
    fun onInstruct(payload: String)
}
