package app.eval

class BuildNodeTask(val parser: RenderTreeOptParser, val value: Map<Any, Any>) : () -> Any? {
    /**
     * Converts the bound map with the parser's node adapter; a null result is rejected by the
     * caller.
     */
    override fun invoke(): Any? = parser.nodeProvider.fromJsonValue(value as Any?)
}
