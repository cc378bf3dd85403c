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
import result.ActivityResultEvent

/**
 * Each lifecycle event is published after super has run, so subscribers see the fragment already
 * in that state.
 */
abstract class LCBFragment : Fragment(), rh.b_2<Lifecycle.Event> {

    /**
     * LazyThreadSafetyMode.NONE: the set must only be touched from the main thread.
     */
    private val onActivityResultPublishSubjectSet by lazy(LazyThreadSafetyMode.NONE) { hashSetOf<ix.b_2<ActivityResultEvent>>() }

    private val lifecycleSubject = ix.a_2<Lifecycle.Event>()

    private val visibilitySubject = ix.a_2<Boolean>()

    abstract fun createPresenter() : pw.p_2

    override fun correspondingEvents(): rh.a_2<Lifecycle.Event> {
        // Maps the event current at bind time to the event that ends the binding. For example,
        // binding during ON_RESUME ends at ON_PAUSE. Binding after ON_DESTROY throws.
        return rh.a_2<Lifecycle.Event> { event ->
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
        return lifecycleSubject.w()
    }

    override fun requestScope(): pw.d {
        return rh.e_2.a(this)
    }

    override fun lifecycle(): pw.h<Lifecycle.Event> {
        return bx.p_2(lifecycleSubject)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.c(ON_CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new presenter is created for every view. A null container gives no view.
        return container?.let{ createPresenter().animateView(it, inflater, container) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.c(ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.c(ON_RESUME)
    }

    override fun onPause() {
        super.onPause()
        lifecycleSubject.c(ON_PAUSE)
    }

    override fun onStop() {
        super.onStop()
        lifecycleSubject.c(ON_STOP)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Emits true when the fragment becomes hidden and false when it is shown again.
        visibilitySubject.c(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleSubject.c(ON_DESTROY)
    }

    @MainThread
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reading the lazy property creates the set if it does not exist yet. Each subscriber
        // receives its own ActivityResultEvent.
        val callbacks = onActivityResultPublishSubjectSet
        if(!callbacks.isEmpty()) {
            callbacks.forEach {
                it.c(ActivityResultEvent(requestCode, resultCode, data))
            }
        }
    }
}
