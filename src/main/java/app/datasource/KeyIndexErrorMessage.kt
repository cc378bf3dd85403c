package app.datasource

/** The log line for a "name[n]" path segment whose name and index could not be read. */
class KeyIndexErrorMessage(private val segment: String) : () -> String {
    override fun invoke(): String = "parse key and index error: $segment"
}
