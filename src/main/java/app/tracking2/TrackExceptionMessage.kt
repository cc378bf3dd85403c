package app.tracking2

/**
 * Lazy log message for failures writing target_display_type or target_type.
 */
class TrackExceptionMessage (
    private val throwable: Throwable
) : () -> Any? {
    override fun invoke(): Any? {
        return "targetDisplayType or targetType异常：${throwable.message}"
    }
}
