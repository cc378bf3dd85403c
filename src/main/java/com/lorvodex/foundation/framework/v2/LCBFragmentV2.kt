/*
 * Fragment base that feeds Lifecycle events to AutoDispose but takes its view-building component
 * of type C from the parent ViewGroup. onCreateView reads a map stored under
 * R.id.lcb_parent_component on the container and picks the entry for the component_v2 argument.
 * When state is saved, the component is also parked in a static cache under the component
 * argument; onResume, or an onDestroy outside a configuration change, drops that entry. Extra
 * LifecycleStage events mark view creation and activity creation.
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
import com.lorvodex.foundation.core.R
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import presenter.FragmentPresenter
import result.ActivityResultEvent
import stage.LifecycleStage

abstract class LCBFragmentV2<C> : Fragment(), LifecycleScopeProvider<Lifecycle.Event> {
    private val onActivityResultPublishSubjectSet by lazy(LazyThreadSafetyMode.NONE) { hashSetOf<PublishSubject<ActivityResultEvent>>() }

    private val lifecycleSubject = BehaviorSubject.create<Lifecycle.Event>()

    private val visibilitySubject = BehaviorSubject.create<Boolean>()

    /**
     * Emits ON_VIEW_CREATED and ON_ACTIVITY_CREATED; nothing else is pushed into it here.
     */
    private val lifecycleStageSubject = BehaviorSubject.create<LifecycleStage>()

    class ComponentKey

    companion object {
        /**
         * Shared by every instance and every C, with no synchronization. Entries stay until an
         * onCreateView with the same key removes them, or the owning fragment resumes or is
         * destroyed for good. Keys are nullable because arguments may be absent.
         */
        private val componentCache: MutableMap<Int?, Any> = LinkedHashMap<Int?, Any>()
    }

    override fun lifecycle(): Observable<Lifecycle.Event> {
        return lifecycleSubject.hide()
    }

    /**
     * Null until onCreateView finds an entry. It is reset to null at the start of each
     * onCreateView, before the lookup.
     */
    open var component: C? = null

    abstract fun createPresenter(): FragmentPresenter

    /**
     * Same mapping as the other base: ON_CREATE ends at ON_DESTROY and ON_RESUME at ON_PAUSE,
     * while ON_DESTROY itself cannot start a scope.
     */
    override fun correspondingEvents(): CorrespondingEventsFunction<Lifecycle.Event> = CorrespondingEventsFunction<Lifecycle.Event> {
        when (it) {
            ON_CREATE -> ON_DESTROY
            ON_START -> ON_STOP
            ON_RESUME -> ON_PAUSE
            ON_PAUSE -> ON_STOP
            ON_STOP -> ON_DESTROY
            else -> throw Throwable("Cannot bind outside lifecycle.")
        }
    }

    override fun peekLifecycle(): Lifecycle.Event? {
        return lifecycleSubject.value
    }

    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(ON_CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        group?.let {
            //            pop component in cache by fragment arguments
            val componentKey: ComponentKey? = componentCache.remove(arguments?.getInt("component")) as? ComponentKey
            // Cleared so that a view recreated without a matching tag entry gets no view, rather
            // than an earlier component.
            component = null

            //            get component with component_v2 key from the tag of the group the fragment is bound to
            val index = arguments?.getInt("component_v2")
            // Bundle.getInt gives 0 for a missing key, so index is null only when there are no
            // arguments. For example, component_v2 = 3 and a tag map {3 -> c} set component to c;
            // a tag that is not a MutableMap, or no entry for 3, leaves it null.
            group.getTag(R.id.lcb_parent_component).let {
                if (it is MutableMap<*, *>) {
                    component = it[index] as? C
                }
            }

            // With no component, no presenter is made and the fragment has no view.
            return component?.let{
                createPresenter().animateView(it, inflater, group)
            }
        }

        // Reached only when there is no container.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycleStageSubject.onNext(LifecycleStage.ON_ACTIVITY_CREATED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleStageSubject.onNext(LifecycleStage.ON_VIEW_CREATED)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ON_START)
    }

    override fun onResume() {
        super.onResume()
        // Once the fragment resumes, the component parked by onSaveInstanceState is dropped from
        // the cache.
        releaseCachedComponent()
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
        //            cache the component under the 'component' argument, onCreateView pops it again
        arguments?.run {
            // Only a key that is present counts, so the 0 that getInt returns for a missing key is
            // never used; a null component stores nothing.
            if (containsKey("component")) {
                arguments?.getInt("component")?.let { key -> component?.let { componentCache[key] = it } }
            }
        }
    }

    /**
     * Removes the cache entry only when it is this fragment's own component by identity, so an
     * entry put there by another instance under the same key stays.
     */
    private fun releaseCachedComponent() {
        val args = arguments ?: return
        if (!args.containsKey("component")) return
        val key = args.getInt("component")
        if (component != null && componentCache[key] === component) {
            componentCache.remove(key)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        visibilitySubject.onNext(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the entry is kept so the recreated fragment's onCreateView
        // can pop it. A fragment with no activity also releases it.
        if (activity?.isChangingConfigurations != true) {
            releaseCachedComponent()
        }
        lifecycleSubject.onNext(ON_DESTROY)
    }

    @MainThread
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callbacks = onActivityResultPublishSubjectSet
        if (!callbacks.isEmpty()) {
            callbacks.forEach {
                it.onNext(ActivityResultEvent(requestCode, resultCode, data))
            }
        }
    }
}
