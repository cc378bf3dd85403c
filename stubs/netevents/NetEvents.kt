// Stands in for the network SDK's event listener (not served): the OkHttp call listener start-up adds
// to the client builder; it watches no event of its own.
package netevents

import netevent.NetEventListenerBase

object NetEvents {
    @JvmField
    val listener: NetEventListenerBase = object : NetEventListenerBase() {}
}
