package sendcontext

import java.util.UUID

/**
 * One long-link send as the sender sees it: the client kind ([bizType]), how long the message may
 * wait for its answer ([timeout], ms) and the business id (the command name) it carries, which is
 * also the up message's type. [serviceId] is set after construction; [messageKey] names this send
 * and is what the sender returns.
 */
class SendContext(
    @JvmField val bizType: Int,
    @JvmField val timeout: Int,
    @JvmField val messageType: String
) {
    @JvmField
    var serviceId: String = ""

    @JvmField
    val messageKey: String = UUID.randomUUID().toString()

    /** A send is not retried by the long link. */
    @JvmField
    val retryCount: Int = 0
}
