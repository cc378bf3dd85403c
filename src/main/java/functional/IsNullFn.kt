package functional

/**
 * Function which tests for null.
 */
object IsNullFn : Function1<Any?, Boolean> {
    /**
     * Uses equality with null, so every non-null value gives false.
     */
    override operator fun invoke(x: Any?) = x == null
}
