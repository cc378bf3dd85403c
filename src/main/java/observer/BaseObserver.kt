package observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An Observer whose subclasses handle the item, the error and the completion; the subscription
 * itself is left to whoever subscribed (AutoDispose, for the bridge's HTTP calls).
 */
abstract class BaseObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
}
