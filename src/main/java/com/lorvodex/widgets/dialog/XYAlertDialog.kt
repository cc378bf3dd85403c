package com.lorvodex.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import android.content.res.Resources
import android.util.TypedValue
import com.uber.autodispose.AutoDispose
import com.lorvodex.widgets.R
import alert.AlertController
import alert.AlertEvent
import alert.CancelButtonBinder
import alert.ConfirmButtonBinder
import alert.DialogAlignment
import alert.DismissListener
import alert.EventErrorHandler
import alert.EventHandler
import alert.NegativeButtonBinder
import alert.PositiveButtonBinder
import alert.ViewSetupBinder
import outline.RoundCornerOutlineProvider
import devicecompat.ViewAnimUtils
import io.reactivex.internal.functions.Functions

class XYAlertDialog(context: Context, themeId: Int) : AppCompatDialog(context, themeId) {

    val controller = AlertController(context, this, window)

    class Builder(val context: Context) {
        val themeId = R.style.Widgets_dialog
        val params = XYAlertParams(context)

        fun create(): XYAlertDialog {
            val dialog = XYAlertDialog(context, themeId)
            val controller = dialog.controller
            // An empty title leaves the controller's title as it was. Each button text below
            // follows the same rule, and its binder is created only when the text is non-empty.
            if (params.title.length > 0) {
                controller.title = params.title
            }
            val message = params.message
            if (message != null) {
                controller.message = message
            }
            if (params.confirmText.length > 0) {
                controller.confirmText = params.confirmText
                controller.stackedButtons = false
                ConfirmButtonBinder(controller)
            }
            if (params.cancelText.length > 0) {
                controller.cancelText = params.cancelText
                CancelButtonBinder(controller)
            }
            if (params.positiveText.length > 0) {
                val positiveText = params.positiveText
                val positiveListener = params.positiveListener
                controller.positiveText = positiveText
                controller.dismissOnPositive = params.dismissOnPositive
                if (positiveListener != null) {
                    controller.positiveListener = positiveListener
                }
                controller.stackedButtons = false
                PositiveButtonBinder(controller)
            }
            if (params.negativeText.length > 0) {
                val negativeText = params.negativeText
                val negativeListener = params.negativeListener
                controller.negativeText = negativeText
                if (negativeListener != null) {
                    controller.negativeListener = negativeListener
                }
                NegativeButtonBinder(controller)
            }
            val contentLayoutId = params.contentLayoutId
            // -1 means no custom content layout. onCreate checks the same value before inflating.
            if (contentLayoutId != -1) {
                controller.contentLayoutId = contentLayoutId
            }
            controller.buttonStyle = params.buttonStyle
            // These assignments run after the button branches, so params.stackedButtons decides
            // the final value and replaces the false set above.
            controller.stackedButtons = params.stackedButtons
            // create() always turns link movement off. onCreate therefore picks R.id.desc and
            // skips LinkMovementMethod, unless the controller is changed before the dialog is
            // created.
            controller.linkMovementEnabled = false
            val cancelable = params.cancelable
            dialog.setCancelable(params.cancelable)
            // Outside-touch cancelling is only switched on for cancelable dialogs.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            dialog.setOnCancelListener(params.onCancelListener)
            dialog.setOnDismissListener(params.onDismissListener)
            controller.onDismissListener = params.onDismissListener
            //这里需要做窗口的设置
            val window = dialog.window
            if (params.windowConfigurer != null && window != null) {
                params.windowConfigurer?.configureWindow(window)
            }
            return dialog
        }
    }

    interface WindowConfigurer {
        fun configureWindow(window: Window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below. CREATE is emitted only once it
        // exists.
        controller.dialog.setContentView(R.layout.widgets_xy_alert_dialog)
        controller.lifecycleEvents.onNext(AlertController.LifecycleEvent.CREATE)
        // If the layout has no dialog_content view, all binding below is skipped, including
        // bindView.
        val contentView: View? = controller.window?.findViewById<LinearLayout>(R.id.dialog_content)
        if (contentView != null) {
            // Round the corners of the dialog content
            val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
            // The outline only clips when clipToOutline is true, which keeps children from drawing
            // past the rounded corners.
            contentView.outlineProvider = RoundCornerOutlineProvider(radius)
            contentView.clipToOutline = true
        }
        if (contentView != null) {
            contentView.clipToOutline = true
        }
        if (contentView != null) {
            if (controller.title.length > 0) ViewSetupBinder(controller, contentView).run()
            val message = controller.message
            if (message != null) {
                val messageView: TextView? = if (controller.linkMovementEnabled) {
                    contentView.findViewById(R.id.desc2)
                } else {
                    contentView.findViewById(R.id.desc)
                }
                if (controller.linkMovementEnabled && messageView != null) {
                    messageView.movementMethod = LinkMovementMethod.getInstance()
                }
                if (messageView != null) {
                    messageView.text = message.text
                }
                if (messageView != null) {
                    val gravity = when (message.alignment) {
                        DialogAlignment.CENTER -> Gravity.CENTER
                        DialogAlignment.START -> Gravity.START
                        // Scrollable messages also get ScrollingMovementMethod, replacing any
                        // LinkMovementMethod set above.
                        DialogAlignment.SCROLLABLE -> {
                            messageView.movementMethod = ScrollingMovementMethod.getInstance()
                            Gravity.START
                        }
                    }
                    messageView.gravity = gravity
                }
                if (messageView != null) {
                    ViewAnimUtils.show(messageView)
                }
            }
            val contentPanel = contentView.findViewById<FrameLayout>(R.id.contentPanel)
            var customView: View? = null
            // The view is inflated with contentPanel as parent but not attached. addView below
            // then gives it MATCH_PARENT in both directions.
            if (controller.contentLayoutId != -1) {
                customView = LayoutInflater.from(controller.context)
                    .inflate(controller.contentLayoutId, contentPanel, false)
            }
            if (customView != null) {
                contentPanel.addView(
                    customView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                // contentPanel is only made visible when a custom view was added.
                ViewAnimUtils.show(contentPanel)
            }
            controller.bindView(contentView)
        }
        val events = controller.events
        val onEvent = EventHandler(controller)
        val onError = EventErrorHandler
        val converter = AutoDispose.autoDisposable<AlertEvent>(controller)
        // Controller events go to EventHandler and stream errors go to EventErrorHandler.
        events.`as`(converter).subscribe(onEvent, onError, Functions.EMPTY_ACTION)
        controller.dialog.setOnDismissListener(DismissListener(controller))
    }
}
