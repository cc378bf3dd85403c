/*
 * Supplies a new ComponentRowsKt instance each time it is invoked.
 */
package app.render3

object DefaultInstanceProvider : () -> Any {
    override fun invoke(): Any {
        return ComponentRowsKt()
    }
}
