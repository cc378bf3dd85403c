package longlink

import app.longlink.send.ResultCode
import app.network4.Scheduler
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.longlink.message.BaseSendMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

object ClientRegistry : ServiceConnectionListener {

    @JvmField
    val clients =
        ConcurrentHashMap<String, ClientAndCallback>()

    /**
     * When the service dies, every registered client is failed with E_SERVICE_KILL on the
     * scheduler thread. Each client is removed from the map as it is failed so no client is failed twice.
     */
    override fun onServiceDisconnected() {
        val code = ResultCode.E_SERVICE_KILL
        Scheduler.execute {
            clients.forEach {
                if (clients.remove(it.key, it.value)) {
                    val callback = it.value.callback
                    callback.onFailed(code.code, code.msg)
                }
            }
        }
    }

    override fun onServiceConnected() {}

    data class ClientAndCallback(
        val message: BaseSendMessage,
        val executor: Executor,
        val callback: Callback
    )
}
