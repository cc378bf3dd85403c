package dslhost

/**
 * A card render's state when an asynchronous step starts (render version, message, card, the
 * component's render data and the card view instance); the step goes on only while the container
 * still shows that same state.
 */
class RenderStateToken(
    val renderVersion: Long,
    val messageId: String,
    val cardId: String,
    val renderData: String?,
    val instance: Any?,
)
