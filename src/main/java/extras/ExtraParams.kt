package extras

/** Extra values handed along with a request; create() and DEFAULTS carry none. */
data class ExtraParams(val values: Map<String, Any?> = emptyMap()) {
    companion object {
        @JvmField
        val DEFAULTS = ExtraParams()

        @JvmStatic
        fun create(): ExtraParams = ExtraParams()
    }
}
