package presenter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The view half of a presenter-driven fragment: the fragment hands its view creation and its
 * callbacks (activity results, hidden/shown, destroy) to the presenter that createPresenter() or
 * createBinding() returns.
 */
abstract class FragmentPresenter {

    /** The view made by the last animateView call, or null before the first one. */
    var view: View? = null
        private set

    /** Creates this presenter's view under [container]; it is not attached. */
    protected abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    /** Called once the view exists, with what the host bound the presenter to. */
    protected open fun onViewCreated(view: View, source: Any) {}

    /** Creates the view for [source] (the container or a component the host holds). */
    fun animateView(source: Any, inflater: LayoutInflater, container: ViewGroup?): View {
        val created = createView(inflater, container)
        view = created
        onViewCreated(created, source)
        return created
    }

    /**
     * Same as the three-argument form; the view is also kept in [cache] under [key] (under the
     * container when [key] is null), so the host can find it until its view is destroyed.
     */
    fun animateView(
        source: ViewGroup,
        cache: MutableMap<Any, Any>,
        key: Any?,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val created = animateView(source, inflater, container)
        cache[key ?: source] = created
        return created
    }

    open fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onHidden() {}

    open fun onShown() {}

    open fun onDestroy() {
        view = null
    }
}
