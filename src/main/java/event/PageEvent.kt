package event

/**
 * Why a React page appears, as the result code sent with its view-appear event; UNKNOWN (0) when
 * the host does not say.
 */
enum class PageEvent(val value: Int) {
    UNKNOWN(0)
}
