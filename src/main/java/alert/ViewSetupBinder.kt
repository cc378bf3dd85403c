package alert

import android.view.View
import android.widget.TextView
import com.lorvodex.widgets.R

/** Puts the controller's title on the dialog's title view and shows it. */
class ViewSetupBinder(private val controller: AlertController, private val contentView: View) : Runnable {

    override fun run() {
        val titleView = contentView.findViewById<TextView>(R.id.title) ?: return
        titleView.text = controller.title
        titleView.visibility = View.VISIBLE
    }
}
