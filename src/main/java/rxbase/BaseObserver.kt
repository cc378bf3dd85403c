package rxbase

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An RxJava 2 observer that hands each item to onSuccess; subclasses also settle the error and the
 * completion. The subscription itself is left to whoever subscribed.
 */
abstract class BaseObserver : Observer<Any> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: Any) {
        onSuccess(t)
    }

    abstract fun onSuccess(response: Any)
}
