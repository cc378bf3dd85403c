/*
 * Waits for one layout of the watched view, then asks the rich content block to schedule a
 * summary-expanded questionnaire exposure for its container. Because the listener removes itself
 * on its first callback, each registration fires at most once. A VisibleHeightCheck built from the
 * container, the shared BooleanRef and anchorIndex is passed in as the show condition.
 */
package app.chat.midautumn

import android.view.View
import android.widget.FrameLayout
import app.chart.model.DslComponentData
import reporting.ExposureTracker
import com.dorbevo.sigma.chat.view.RichContentBlockView
import kotlin.jvm.internal.Ref

class BlockLayoutRevealListener(
    val blockView: RichContentBlockView,
    val container: FrameLayout,
    val contentHolder: DslComponentData,
    val messageId: String,
    val cardId: String,
    val summary: String,
    val callback: Ref.BooleanRef,
    val anchorIndex: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Unregistering first keeps later layout passes from scheduling the exposure again.
        v.removeOnLayoutChangeListener(this)
        blockView.scheduleQuestionnaireExposure(
            container = container,
            exposureChoice = ExposureTracker.ExposureType.SUMMARY_EXPANDED_EXPOSE,
            cardId = contentHolder.cardId,
            messageId = messageId,
            businessCardId = cardId,
            summary = summary,
            checkCanShow = VisibleHeightCheck(container, callback, anchorIndex),
        )
    }
}
