/*
 * Builds method-not-found text that names EnvModule and the given method.
 */
package app.dsl3

internal class MethodNotFoundLog(
    val methodName: String
) : () -> Any {
    override fun invoke(): Any {
        return "DSL Module Failed, Method Not Found:module=EnvModule,method=$methodName"
    }
}
