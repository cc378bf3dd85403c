/*
 * Handles a summary card's fold click. It clears the shared expanded flag, cancels the card's
 * pending expanded exposure, records a collapse toggle, and adds a collapse listener to the
 * block's layout. Any action other than "action_click_to_fold" does nothing.
 */
package app.chat.midautumn

import android.widget.FrameLayout
import com.dorbevo.sigma.chat.view.RichContentBlockView
import app.chart.model.DslComponentData
import kotlin.jvm.internal.Ref
import reporting.ExposureTracker
import reporting.ExposureTracker.ExposureType

internal class ClickFoldHandler(
    private val expandedFlag: Ref.BooleanRef,
    private val view: RichContentBlockView,
    private val cardState: DslComponentData,
    private val cardType: String?,
    private val runMode: String?,
    private val status: String?,
    private val layout: FrameLayout,
) : (String) -> Unit {
    override fun invoke(action: String) {
        if (action != "action_click_to_fold") return
        expandedFlag.element = false

        // Cancel the pending expanded exposure for this card
        val exposureType = ExposureType.SUMMARY_EXPANDED_EXPOSE
        val cardId = cardState.cardId
        // Example: pointId "P" and cardId "7" give "P:7".
        val exposureKey = "${exposureType.pointId}:$cardId"
        // If no exposure is pending under this key, there is nothing to cancel.
        view.pendingExposures[exposureKey]?.cancel()

        ExposureTracker.track(
            ExposureType.SUMMARY_TOGGLE_CLICK,
            cardState.cardId,
            cardType = cardType,
            runMode = runMode,
            status = status,
            action = "collapse"
        )

        val foldRunnable = BlockLayoutCollapseListener(view)
        // A new listener is added on each fold click.
        layout.addOnLayoutChangeListener(foldRunnable)
    }
}
