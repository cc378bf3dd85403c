package app.network.dns

import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import o70.l
import s70.b_2

/**
 * Hands an asynchronous lookup result to a blocked thread. Success and error each count the latch
 * down.
 */
internal class DnsLookupCallback(
    private val result: Ref.ObjectRef<List<InetAddress>>,
    private val latch: CountDownLatch
) : l<Any> {
    override fun onComplete() {
    }

    override fun a(d: b_2) {
    }

    override fun c(t: Any) {
        result.element = t as List<InetAddress>
        latch.countDown()
    }

    /**
     * On error, result keeps the empty list the caller preset.
     */
    override fun onError(e: Throwable) {
        e.message
        latch.countDown()
    }
}
