package factory

/** The message of a DSL error log: the text of the exception it wraps. */
class ExceptionWrapper(private val error: Throwable) : () -> Any? {
    override fun invoke(): Any? = error.toString()
}
