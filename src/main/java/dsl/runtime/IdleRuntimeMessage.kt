/*
 * Builds the text logged before an idle runtime is destroyed; a null timeout prints as "null" in
 * the threshold part.
 */
package dsl.runtime

internal class IdleRuntimeMessage(
    val biz: String,
    val idleTime: Long,
    val timeout: Long?
) : () -> Any {
    override fun invoke(): Any {
        return "Runtime for biz: $biz has been idle for ${idleTime}ms " +
            "(threshold: ${timeout}ms), will destroy"
    }
}
