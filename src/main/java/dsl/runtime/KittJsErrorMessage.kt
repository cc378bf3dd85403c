/*
 * Builds an error log text that joins biz and version with an underscore, then adds code, message
 * and template tags.
 */
package dsl.runtime

internal class KittJsErrorMessage(
    val biz: String,
    val version: String,
    val errorCode: Int,
    val errorMsg: String,
    val tags: String
) : () -> Any {
    override fun invoke(): Any {
        return "DSL KITT JS Error ${biz}_$version: code=$errorCode, msg=$errorMsg,templateTags=$tags"
    }
}
