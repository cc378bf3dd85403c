package functional

/**
 * Function which ignores the argument and returns the result
 * of the given supplier.
 */
class ThunkFn(private val x: Function0<Any?>) : Function1<Any?, Any?> {
    /**
     * The argument is discarded, and the supplier runs again on every call.
     */
    override operator fun invoke(x0: Any?) = x()
}
