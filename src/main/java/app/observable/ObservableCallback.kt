package app.observable

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.ReplaySubject

/**
 * A one-time result that may be sent before anyone listens (the SSR request starts before its page
 * subscribes): send hands the value on and completes, and an observer that subscribes later still
 * receives both.
 */
class ObservableCallback<T : Any> : Observable<T>() {

    private val subject = ReplaySubject.create<T>()

    fun send(value: T) {
        subject.onNext(value)
        subject.onComplete()
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }
}
