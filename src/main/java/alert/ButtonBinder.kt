package alert

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvodex.widgets.R

/**
 * Puts one of the controller's button texts on its button and sends the button's presses to the
 * controller's events. A binder registers itself with the controller when it is made; the
 * controller binds it once the dialog's view exists.
 */
abstract class ButtonBinder(protected val controller: AlertController, private val buttonId: Int) {

    init {
        controller.addBinder(this)
    }

    protected abstract val text: CharSequence
    protected abstract val event: AlertEvent

    fun bind(contentView: View) {
        val button = contentView.findViewById<TextView>(buttonId) ?: return
        button.text = text
        button.visibility = View.VISIBLE
        button.setOnClickListener { controller.events.onNext(event) }
        contentView.findViewById<View>(R.id.buttonPanel)?.visibility = View.VISIBLE
    }

    companion object {
        /** Lays the buttons out one under another when [stacked], else side by side. */
        fun arrangeButtons(contentView: View, stacked: Boolean) {
            val panel = contentView.findViewById<LinearLayout>(R.id.buttonPanel) ?: return
            panel.orientation = if (stacked) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            for (i in 0 until panel.childCount) {
                val child = panel.getChildAt(i)
                val params = child.layoutParams as LinearLayout.LayoutParams
                if (stacked) {
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT
                    params.weight = 0f
                } else {
                    params.width = 0
                    params.weight = 1f
                }
                child.layoutParams = params
            }
        }
    }
}

class ConfirmButtonBinder(controller: AlertController) : ButtonBinder(controller, R.id.confirm) {
    override val text: CharSequence get() = controller.confirmText
    override val event = AlertEvent.CONFIRM
}

class CancelButtonBinder(controller: AlertController) : ButtonBinder(controller, R.id.cancel) {
    override val text: CharSequence get() = controller.cancelText
    override val event = AlertEvent.CANCEL
}

class PositiveButtonBinder(controller: AlertController) : ButtonBinder(controller, R.id.positive) {
    override val text: CharSequence get() = controller.positiveText
    override val event = AlertEvent.POSITIVE
}

class NegativeButtonBinder(controller: AlertController) : ButtonBinder(controller, R.id.negative) {
    override val text: CharSequence get() = controller.negativeText
    override val event = AlertEvent.NEGATIVE
}
