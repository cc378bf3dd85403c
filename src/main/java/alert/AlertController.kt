package alert

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import alertstyle.AlertStyle
import com.uber.autodispose.ScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * What an alert dialog shows and does: its texts and listeners, the binders that put them on the
 * dialog's views, the stream of button events and the dialog's lifecycle (its scope ends when the
 * dialog is dismissed).
 */
class AlertController(val context: Context, val dialog: AppCompatDialog, val window: Window?) : ScopeProvider {

    enum class LifecycleEvent { CREATE, DESTROY }

    var title: CharSequence = ""
    var message: AlertMessage? = null
    var confirmText: CharSequence = ""
    var cancelText: CharSequence = ""
    var positiveText: CharSequence = ""
    var negativeText: CharSequence = ""
    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeListener: DialogInterface.OnClickListener? = null
    /** Whether the positive button dismisses the dialog after its listener ran. */
    var dismissOnPositive = true
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var stackedButtons = false
    var contentLayoutId = -1
    var buttonStyle: AlertStyle = AlertStyle.NORMAL
    var linkMovementEnabled = false

    val lifecycleEvents: BehaviorSubject<LifecycleEvent> = BehaviorSubject.create()
    val events: PublishSubject<AlertEvent> = PublishSubject.create()

    private val binders = mutableListOf<ButtonBinder>()

    internal fun addBinder(binder: ButtonBinder) {
        binders.add(binder)
    }

    /** Binds every registered button onto [contentView]. */
    fun bindView(contentView: View) {
        ButtonBinder.arrangeButtons(contentView, stackedButtons)
        for (binder in binders) {
            binder.bind(contentView)
        }
    }

    override fun requestScope(): CompletableSource =
        lifecycleEvents.filter { it == LifecycleEvent.DESTROY }.take(1).ignoreElements()
}
