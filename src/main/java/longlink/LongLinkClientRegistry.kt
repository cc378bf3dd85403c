/*
 * Keeps per-business-id client callbacks, joined rooms and tag sets, and replays them each time
 * the long-link service connects. For each registered client, onServiceConnected reconnects it
 * with its receiver, listener, info provider and auth callback under this process's pid. It then
 * re-adds its stored tags if the set is non-empty and rejoins its stored room. The three maps
 * share their keys, and the results of the tag and room calls are only logged. Disconnection does
 * nothing here.
 */
package longlink

import android.os.Process
import android.os.RemoteException
import com.lorvodex.longlink.Callback2
import com.lorvodex.longlink.IMessageReceiver
import com.lorvodex.longlink.IRoomStatusListener
import com.lorvodex.longlink.client.ClientInfoProvider2
import com.lorvodex.longlink.message.JoinOrLeaveMessage
import com.lorvodex.longlink.message.Result
import com.lorvodex.longlink.message.Tag
import com.lorvodex.longlink.message.TagMessage
import app.log.AppLog
import app.longlink.send.LongLinkClient
import java.util.concurrent.ConcurrentHashMap

object LongLinkClientRegistry : ServiceConnectionListener {

    @JvmField
    val TAG: String = LongLinkClientRegistry::class.java.simpleName

    val clients = ConcurrentHashMap<String, ClientCallback>()

    val rooms = ConcurrentHashMap<String, RoomInfo>()

    val clientTags = ConcurrentHashMap<String, Set<Tag>>()

    /**
     * Nothing inside the loop catches exceptions, so one thrown by a service call ends the method
     * and the clients after it are not replayed.
     */
    @Throws(RemoteException::class)
    override fun onServiceConnected() {
        // ConcurrentHashMap iteration is weakly consistent, so a client added or removed during
        // the replay may or may not be visited.
        clients.forEach {
            AppLog.logInfo("LongLink/$TAG", "client ${it.key} start again.")
            // If service is null at this moment, connect, sendTag and joinOrLeave are all skipped
            // silently for that client, leaving only the start log.
            LongLinkProxy.service?.connect(
                it.key,
                it.value.receiver,
                it.value.listener,
                it.value.clientInfoProvider,
                it.value.authCallback,
                Process.myPid()
            )

            clientTags[it.key]?.let { tags ->
                if (tags.isNotEmpty()) {
                    AppLog.logInfo("LongLink/$TAG", "client ${it.key} add tags: ${tags.joinToString(",")}")
                    LongLinkProxy.service?.sendTag(TagMessage().apply {
                        bizId = it.key
                        // Copies the stored set into a new list at send time, so the message
                        // doesn't share the set held in clientTags.
                        this.tags = ArrayList(tags)
                        isAdd = true
                    }, AddTagsCallback(it))
                }
            }

            // A stored room is rejoined with its roomId and roomType; a null one goes as "".
            rooms[it.key]?.let { roomInfo ->
                LongLinkProxy.service?.joinOrLeave(JoinOrLeaveMessage().apply {
                    roomId = roomInfo.roomId ?: ""
                    roomType = roomInfo.roomType?.toString() ?: ""
                    bizId = it.key
                    isJoin = true
                }, JoinNullCallback(it, roomInfo))
            }
        }
    }

    override fun onServiceDisconnected() {
    }

    /**
     * The registration entry for one business id; receiver, listener, provider and auth callback
     * reach connect unchanged, nulls included.
     */
    data class ClientCallback(
        val client: LongLinkClient,
        val receiver: IMessageReceiver?,
        val listener: IRoomStatusListener?,
        val clientInfoProvider: ClientInfoProvider2?,
        val authCallback: Callback2?
    )


    data class RoomInfo(
        val roomId: String? = null,
        val roomType: Int? = null
    )

    /**
     * Logs the outcome of a room rejoin made during replay, keyed by the client's business id.
     */
    class JoinNullCallback(
        private val entry: Map.Entry<String, ClientCallback>,
        private val roomInfo: RoomInfo
    ) : Callback2.CallbackStub() {

        override fun onFailed(code: Int, info: String?) {
            AppLog.logInfo("LongLink/$TAG", "client ${entry.key} join null failed, code: $code, info $info")
        }

        override fun onSuccess(result: Result?) {
            AppLog.logInfo("LongLink/$TAG", "client ${entry.key} join null success")
        }
    }

    /**
     * Logs the outcome of a tag re-add made during replay; a failure is logged and not retried
     * here.
     */
    class AddTagsCallback(
        private val entry: Map.Entry<String, ClientCallback>
    ) : Callback2.CallbackStub() {

        override fun onFailed(code: Int, info: String?) {
            AppLog.logInfo("LongLink/$TAG", "client ${entry.key} add tags failed, code: $code, info: $info")
        }

        override fun onSuccess(result: Result?) {
            AppLog.logInfo("LongLink/$TAG", "client ${entry.key} add tags success")
        }
    }
}
