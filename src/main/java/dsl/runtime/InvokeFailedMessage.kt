package dsl.runtime


class InvokeFailedMessage(
    private val card: JsCard,
    private val message: String
) : Function0<Any?> {
    override fun invoke(): Any {
        // The text is the message and ", ", then appendName with '_' applied to card.info.
        val builder = StringBuilder()
        builder.append(message)
        builder.append(", ")
        builder.append(card.info.name).append('_')
        return builder.append(card.info.version).toString()
    }
}
