package app.datasource

/** The log line for a reference key that could not be resolved against the card data. */
class ResolveErrorMessage(private val key: String) : () -> String {
    override fun invoke(): String = "resolve reference key error: $key"
}
