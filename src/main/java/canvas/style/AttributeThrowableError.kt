/*
 * Builds, on demand, an error message for a failed conversion of an attribute map, quoting the
 * cause's message and the raw map.
 */
package canvas.style

class AttributeThrowableError(val cause: Throwable, val attributes: TypedAttributes) : () -> String {

    override fun invoke(): String {
        return "Convert attributes map to typed object error ," +
                "'${cause.message}'\nattributesMap=${attributes.map}"
    }
}
