/*
 * Inflates the 404 layout shown when a bundle fails, and wires its refresh button, if the layout
 * has one, to the presenter's retry.
 */
package app.render3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.lorvodex.xhsreactnative.R

class ErrorViewFactory(private val presenter: EvviNiaNonBlockContainer) : () -> View {
    override fun invoke(): View {
        // The layout is inflated with a null root, so its root layout parameters are not applied
        // until a parent adds the view.
        val view = (presenter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.xyreactnative_layout_bundle_404, null)
        view.findViewById<Button>(R.id.refresh_btn)?.let {
            // The refresh button retries the page load.
            it.setOnClickListener { presenter.retry() }
        }
        return view
    }
}
