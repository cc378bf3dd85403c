/*
 * Base fragment that reports its attach, view-created, view-destroyed and detach events through a
 * BehaviorSubject for AutoDispose, and notifies registered BottomSheetDelegate callbacks when its
 * visibility may have changed. correspondingEvents ends view-scoped subscriptions at
 * ON_DESTROY_VIEW and all others at ON_DETACH. The callbacks list is only touched inside
 * synchronized blocks, and notification always iterates over a copied snapshot.
 */
package com.lorvodex.xhstheme.arch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import event.BottomSheetDelegate
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import event.FragmentEvent
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleScopes
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

open class BaseFragment : Fragment(), LifecycleScopeProvider<FragmentEvent> {

    /**
     * Stays false if setUserVisibleHint is never called; onResume and onPause then treat the
     * fragment as visible.
     */
    var hasSetUserVisibleHint = false

    var isUserVisible = false

    /**
     * Only ON_ATTACH, ON_VIEW_CREATED, ON_DESTROY_VIEW and ON_DETACH are emitted; the value is
     * null before onAttach.
     */
    val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    final override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject
    }

    final override fun peekLifecycle(): FragmentEvent? {
        return lifecycleSubject.value
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentEvent.ON_ATTACH)
    }

    final override fun correspondingEvents(): CorrespondingEventsFunction<FragmentEvent> {
        return CorrespondingEventsFunction { event ->
            when (event) {
                // Example: subscribing while the value is ON_VIEW_CREATED ends at ON_DESTROY_VIEW;
                // subscribing while it is ON_ATTACH or ON_DESTROY_VIEW ends at ON_DETACH.
                FragmentEvent.ON_VIEW_CREATED -> FragmentEvent.ON_DESTROY_VIEW
                else -> FragmentEvent.ON_DETACH
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.ON_VIEW_CREATED)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleSubject.onNext(FragmentEvent.ON_DESTROY_VIEW)
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleSubject.onNext(FragmentEvent.ON_DETACH)
    }

    final override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    // ===============================================================================================
    //                              SKINNABLE INFRA
    // ===============================================================================================

    /**
     * Custom method to get inflater to keep support for skins.
     */
    final override fun getLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Uses the activity's own inflater, so views get whatever factory the activity installed;
        // throws if the fragment has no activity.
        return activity!!.layoutInflater
    }

    /////////////////////////////////////////////////////////////////////
    // fields
    /////////////////////////////////////////////////////////////////////
    val callbacks = ArrayList<BottomSheetDelegate>()


    /////////////////////////////////////////////////////////////////////
    // fragment lifecycle
    /////////////////////////////////////////////////////////////////////

    override fun onDestroy() {
        super.onDestroy()
        // Drops all delegates under the list's lock when the fragment is destroyed.
        synchronized(callbacks, { callbacks.clear()})
    }

    override fun onResume() {
        super.onResume()
        // Notifies only when the fragment is visible or no visibility hint was ever set.
        if(isUserVisible || !hasSetUserVisibleHint) {
            snapshotCallbacks()?.forEach { it.notifyVisibility() }
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.isFinishing
        // Same visibility condition as in onResume.
        if(isUserVisible || !hasSetUserVisibleHint) {
            snapshotCallbacks()?.forEach { it.notifyVisibility() }
        }
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        hasSetUserVisibleHint = true

        // Delegates are notified before isUserVisible changes, so during notifyVisibility it still
        // holds the previous value.
        if (isVisibleToUser) {
            snapshotCallbacks()?.forEach { it.notifyVisibility() }
            isUserVisible = true
        } else {
            snapshotCallbacks()?.forEach { it.notifyVisibility() }
            isUserVisible = false
        }
    }

    fun snapshotCallbacks(): Array<BottomSheetDelegate>? {
        // Copies under the lock so delegates can be added or removed while others are being
        // notified; returns null for an empty list, and callers skip null with ?.
        return synchronized(callbacks) {
            if (callbacks.size > 0) {
                return callbacks.toTypedArray()
            } else {
                return null
            }
        }
    }

}
