package app.canvas.dsl

/** Hands a prepared error line to the DSL logger. */
class FindComponentErrorMessage(private val message: String) : () -> String {
    override fun invoke(): String = message
}
