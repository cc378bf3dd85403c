/*
 * Bottom sheet dialog base that builds its view through a FragmentPresenter from createPresenter,
 * then forwards activity results, hide and show changes and destruction to that presenter. When a
 * container exists, a map cache is handed to the presenter, and the cache is emptied when the view
 * is destroyed.
 */
package com.lorvodex.foundation.core.v2.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import presenter.FragmentPresenter

abstract class LCBBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private val  cache = mutableMapOf<Any, Any>()

    /**
     * Set in onCreateView. The result, visibility and destroy callbacks read it, so they throw if
     * they run before any view was created.
     */
    private lateinit var presenter : FragmentPresenter

    abstract fun createPresenter(): FragmentPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter = createPresenter()
        // A dialog gets no container; the view is then made for the fragment. The presenter is stored, so the later
        // callbacks can reach it.
        return container?.let{presenter.animateView(it, cache, null, inflater, container)} ?: presenter.animateView(this, inflater, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    @MainThread
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.dispatchActivityResult(requestCode, resultCode, data)
    }

    @MainThread
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            presenter.onHidden()
        } else {
            presenter.onShown()
        }
    }

    @MainThread
    override fun onDestroy() {
        // The presenter is told before the superclass tears the fragment down.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }
}
