package sendtask

/**
 * How a long-link send is routed: the client kind ([bizType]) and how long the message may wait
 * for its answer ([timeout], ms). The no-argument form is the one the speech client uses: kind 2,
 * whose message keeps the packet's own service id, and the message's usual 15 s timeout.
 */
class SendRequest(
    @JvmField val bizType: Int = 2,
    @JvmField val timeout: Int = 15000
)
