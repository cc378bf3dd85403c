package clientregistry

import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import java.util.concurrent.ConcurrentHashMap

/**
 * The long-link clients the sender uses, by client kind (biz type): the started client of each
 * kind and the tag (bizId) registered for each kind, under which its client is made.
 */
object ClientRegistry {

    @JvmField
    val clients = ConcurrentHashMap<Int, LongLinkClient>()

    @JvmField
    val bizNames = ConcurrentHashMap<Int, String>()

    @Volatile
    private var defaultClient: LongLinkClient? = null

    /**
     * The shared client of kind 2, made and started on first use under the name registered for
     * kind 2; null while no name is registered.
     */
    @Synchronized
    fun createDefaultClient(): LongLinkClient? {
        defaultClient?.let { return it }
        val bizId = bizNames[2]
        if (bizId.isNullOrEmpty()) return null
        val config = ClientConfig().apply {
            tag = bizId
            executor = null
            serializeType = "protobuf"
        }
        return LongLinkClient(config).also {
            it.start()
            defaultClient = it
        }
    }
}
