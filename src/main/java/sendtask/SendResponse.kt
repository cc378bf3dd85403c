package sendtask

/**
 * The server's answer to a long-link send: 0 in [code] means handled; otherwise [msg] says why not.
 */
class SendResponse(
    @JvmField val code: Int,
    @JvmField val msg: String?
)
