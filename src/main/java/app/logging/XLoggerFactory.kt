/*
 * Function object that builds a new XLogger each time it is invoked.
 */
package app.logging

object XLoggerFactory : () -> XLogger {
    override fun invoke(): XLogger {
        return XLogger()
    }
}
