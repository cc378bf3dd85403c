/*
 * Lets a blocking caller wait on an Rx lookup. onNext stores the emitted address list in the
 * shared ref and releases the latch, and onError releases it without touching the ref, so the
 * caller keeps whatever the ref already held.
 */
package app.network.dns

import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class DnsLookupCallback(
    private val result: Ref.ObjectRef<List<InetAddress>>,
    private val latch: CountDownLatch
) : Observer<Any> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
        result.element = t as List<InetAddress>
        latch.countDown()
    }

    override fun onError(e: Throwable) {
        e.message
        latch.countDown()
    }
}
