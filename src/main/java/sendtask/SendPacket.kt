package sendtask

/**
 * One request body for the long link: the service it is addressed to, the business id (the
 * command name) and the raw body bytes.
 */
class SendPacket(
    @JvmField val serviceId: String,
    @JvmField val bizId: String,
    @JvmField val body: ByteArray
)
