package sendtask

import sendcontext.SendContext

/** One send waiting for its answer: its context, the packet sent and the caller's callback. */
class SendTask(
    @JvmField val context: SendContext,
    @JvmField val packet: SendPacket,
    @JvmField val callback: (code: Int, response: SendResponse?) -> Unit
)
