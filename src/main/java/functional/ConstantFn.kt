package functional

/**
 * Function which returns a specified value.
 */
class ConstantFn(private val x: Any?) : Function0<Any?> {
    /**
     * Every call returns the same reference that was given at construction.
     */
    override operator fun invoke() = x
}
