package app.canvas.action

import android.view.View
import app.router2.FlooRouter
import assessment.AssessmentTracker
import assessment.ExpressionUtils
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
        // A view without a context neither tracks nor routes.
        if (view?.context == null) return
        // The nearest SigDslView, starting with the view itself and walking up through its
        // parents, supplies the tracking data.
        val cardView = sequenceOf(
            generateSequence<View>(view) { it.parent as? View }.filterIsInstance<SigDslView>()
                .firstOrNull()
        )
            .firstOrNull()
        val cardData = cardView?.trackingData
        if (cardData?.templateName == "sigma_assessment_card") {
            val renderData = cardData.renderData ?: ""
            // A click is tracked only when a non-blank deeplink equals the deeplink in the card's
            // render data. Unparsable render data never matches.
            val isSameDeeplink = if (StringUtils.isBlank(deeplink)) false else {
                ExpressionUtils.parseJson(renderData)
                    ?.let { ExpressionUtils.getStringValue(it, "deeplink") } == deeplink
            }
            if (isSameDeeplink) {
                AssessmentTracker.track(AssessmentTracker.EventType.ASSESSMENT_BUTTON_CLICK, cardData.cardId)
            }
        }

        // 跳转 deeplink
        FlooRouter.routeKeys
        FlooRouter.build3(deeplink).open(false)
    }

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {

    }
}
