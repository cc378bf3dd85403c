/*
 * Fragment base that reports its lifecycle to AutoDispose by pushing each Lifecycle event into a
 * BehaviorSubject as the matching callback runs. correspondingEvents maps the latest event to the
 * one that ends a scope, and requestScope resolves that from peekLifecycle. The view comes from a
 * presenter built by createPresenter. Activity results are fanned out to every subject in a lazily
 * created set.
 */
package com.lorvodex.foundation.framework.v2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_CREATE
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import presenter.FragmentPresenter
import result.ActivityResultEvent

abstract class LCBFragment : Fragment(), LifecycleScopeProvider<Lifecycle.Event> {

    private val onActivityResultPublishSubjectSet by lazy(LazyThreadSafetyMode.NONE) { hashSetOf<PublishSubject<ActivityResultEvent>>() }

    /**
     * Keeps only the latest event, which peekLifecycle returns; it is null before onCreate.
     */
    private val lifecycleSubject = BehaviorSubject.create<Lifecycle.Event>()

    /**
     * Receives the hidden flag as given: true when the fragment becomes hidden.
     */
    private val visibilitySubject = BehaviorSubject.create<Boolean>()

    abstract fun createPresenter() : FragmentPresenter

    override fun correspondingEvents(): CorrespondingEventsFunction<Lifecycle.Event> {
        // For example, a stream bound while the last event is ON_RESUME is disposed at ON_PAUSE.
        // For ON_DESTROY, the mapping throws.
        return CorrespondingEventsFunction<Lifecycle.Event> { event ->
            when(event) {
                ON_CREATE -> ON_DESTROY
                ON_START -> ON_STOP
                ON_RESUME -> ON_PAUSE
                ON_PAUSE -> ON_STOP
                ON_STOP -> ON_DESTROY
                else -> throw Throwable("Cannot bind outside lifecycle.")
            }
        }
    }

    override fun peekLifecycle(): Lifecycle.Event? {
        return lifecycleSubject.value
    }

    override fun requestScope(): CompletableSource {
        // Uses peekLifecycle and correspondingEvents to pick the ending event, then waits for that
        // event on lifecycle().
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    override fun lifecycle(): Observable<Lifecycle.Event> {
        return lifecycleSubject.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(ON_CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new presenter is made on each call and is not kept. With no container, no view is
        // returned.
        return container?.let{ createPresenter().animateView(it, inflater, container) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ON_RESUME)
    }

    override fun onPause() {
        super.onPause()
        lifecycleSubject.onNext(ON_PAUSE)
    }

    override fun onStop() {
        super.onStop()
        lifecycleSubject.onNext(ON_STOP)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        visibilitySubject.onNext(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emitted after super.onDestroy returns, so scopes that end on destroy close once the
        // fragment is already destroyed.
        lifecycleSubject.onNext(ON_DESTROY)
    }

    @MainThread
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callbacks = onActivityResultPublishSubjectSet
        // Each subject gets its own event object carrying the same request code, result code and
        // data.
        if(!callbacks.isEmpty()) {
            callbacks.forEach {
                it.onNext(ActivityResultEvent(requestCode, resultCode, data))
            }
        }
    }
}
