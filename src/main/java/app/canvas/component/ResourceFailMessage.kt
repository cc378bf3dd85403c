/*
 * Lazily builds a resource-failure log line; a null throwable prints as the text "null".
 */
package app.canvas.component


class ResourceFailMessage(
    val throwable: Throwable?
) : Function0<String> {

    override fun invoke(): String =
        "parse or download resource failed, throwable is " + throwable?.toString()
}
