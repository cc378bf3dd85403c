/*
 * Joins a fixed prefix with the cause's message; a null message appends "null".
 */
package app.registry3


class CacheTemplatePackageFailure(private val cause: Throwable) : Function0<Any> {
    override fun invoke(): Any {
        val builder = StringBuilder("cacheTemplatePackage exception, ")
        return builder.append(cause.message).toString()
    }
}
