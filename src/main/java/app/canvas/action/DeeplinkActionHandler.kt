/*
 * Navigates to the action's "deeplink" through FlooRouter, and may first report an
 * assessment-button click. It walks up the view's parent chain to the nearest SigDslView and reads
 * that card's tracking data. If the card's template is "sigma_assessment_card" and the "deeplink"
 * in its render payload equals the action's, it tracks ASSESSMENT_BUTTON_CLICK with the card id.
 * The class is abstract and onResult is empty.
 */
package app.canvas.action

import android.view.View
import app.router2.FlooRouter
import reporting.CardPayloadParser
import reporting.ExposureTracker
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.render.Component
import numeric.StringUtils

abstract class DeeplinkActionHandler : ActionHandler {
    override fun handle(component: Component<out View>, action: Action) {
        val map = action.data
        // action 参数
        val deeplink = map["deeplink"]?.toString() ?: ""

        // 获取 Template 信息并上报点击数据
        val view = component.view
        // Without a view or a context, nothing is tracked and no navigation happens.
        if (view?.context == null) return
        // generateSequence starts at the view itself, so the view can be the card. The outer
        // sequenceOf/firstOrNull only unwraps that single result.
        val cardView = sequenceOf(
            generateSequence<View>(view) { it.parent as? View }.filterIsInstance<SigDslView>()
                .firstOrNull()
        )
            .firstOrNull()
        val cardData = cardView?.trackingDslData
        if (cardData?.templateName == "sigma_assessment_card") {
            val renderData = cardData.renderData ?: ""
            // A blank deeplink never counts as a match. When parseObject or getString yields null,
            // the comparison is null == deeplink, which is false.
            val isSameDeeplink = if (StringUtils.isBlank(deeplink)) false else {
                CardPayloadParser.parseObject(renderData)
                    ?.let { CardPayloadParser.getString(it, "deeplink") } == deeplink
            }
            if (isSameDeeplink) {
                ExposureTracker.track(ExposureTracker.ExposureType.ASSESSMENT_BUTTON_CLICK, cardData.cardId)
            }
        }

        // 跳转 deeplink
        FlooRouter.RESERVED_KEYS
        // A missing "deeplink" key reaches the router as "".
        FlooRouter.build(deeplink).navigate(false)
    }

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {

    }
}
