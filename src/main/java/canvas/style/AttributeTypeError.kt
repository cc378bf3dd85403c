/*
 * Builds, on demand, the same conversion error message when the cause is an AssertionError,
 * quoting its message and the attribute map.
 */
package canvas.style

class AttributeTypeError(val cause: AssertionError, val attributes: TypedAttributes) :
    () -> String {
    override fun invoke(): String {
        return "Convert attributes map to typed object error ," +
                "'${cause.message}'\nattributesMap=${attributes.map}"
    }
}
