// Stands in for the HTTP-support SDK's default header provider (not served): the headers it gives
// each request; no caller shows any, so it gives none.
package headers

class DefaultHeaders private constructor() : () -> Map<String, String> {
    override fun invoke(): Map<String, String> = emptyMap()

    companion object {
        @JvmField
        val instance = DefaultHeaders()
    }
}
