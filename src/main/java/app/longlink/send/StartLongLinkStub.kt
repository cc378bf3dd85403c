/*
 * Schedules a "start" task that, when run, connects to the long-link service using the config tag,
 * four callback stubs and this process's pid. The stubs come through Ref.ObjectRef holders, so
 * execute passes whatever each holder contains at that moment, not what it held at construction.
 */
package app.longlink.send

import android.os.Process
import android.os.RemoteException
import com.lorvodex.longlink.Callback2
import com.lorvodex.longlink.IMessageReceiver
import com.lorvodex.longlink.IRoomStatusListener
import com.lorvodex.longlink.client.ClientInfoProvider2
import kotlin.jvm.internal.Ref
import longlink.LongLinkProxy

class StartLongLinkStub(val owner: LongLinkClient, connectionHolder: Ref.ObjectRef<IMessageReceiver.MessageReceiverStub?>, clientHolder: Ref.ObjectRef<IRoomStatusListener.RoomStatusListenerStub?>, clientAdapterHolder: Ref.ObjectRef<ClientInfoProvider2.ClientInfoProviderStub?>, routerHolder: Ref.ObjectRef<Callback2.CallbackStub?>) :
    LongLinkProxy.Task("start") {
        val connectionHolder: Ref.ObjectRef<IMessageReceiver.MessageReceiverStub?>
        val clientHolder: Ref.ObjectRef<IRoomStatusListener.RoomStatusListenerStub?>
        val clientAdapterHolder: Ref.ObjectRef<ClientInfoProvider2.ClientInfoProviderStub?>
        val routerHolder: Ref.ObjectRef<Callback2.CallbackStub?>

    init {
        this.connectionHolder = connectionHolder
        this.clientHolder = clientHolder
        this.clientAdapterHolder = clientAdapterHolder
        this.routerHolder = routerHolder
    }

    @Throws(RemoteException::class)
    override fun execute() {
        // When LongLinkProxy.service is null the call is skipped and nothing signals it; holder
        // elements may also be null here and are passed as they are.
        LongLinkProxy.service?.connect(owner.config.tag, connectionHolder.element, clientHolder.element, clientAdapterHolder.element, routerHolder.element, (Process.myPid()))
    }
}
