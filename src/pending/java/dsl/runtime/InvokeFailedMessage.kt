package dsl.runtime

import tasks.PaintFactory

class InvokeFailedMessage(
    private val card: JsCard,
    private val message: String
) : Function0<Any?> {
    override fun invoke(): Any {
        // The text is the message and ", ", then appendName with '_' applied to card.info.
        // PaintFactory finishes the result.
        val builder = StringBuilder()
        builder.append(message)
        builder.append(", ")
        builder.append(card.info.name).append('_')
        return PaintFactory.completeMessage(card.info, builder)
    }
}
