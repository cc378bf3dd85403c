package functional

/**
 * Default function which returns the argument.
 */
open class IdentityFn : Function1<Any?, Any?> {
    override operator fun invoke(x: Any?) = x

    /**
     * The companion is a shared instance, so IdentityFn itself can be passed as a function.
     */
    companion object : IdentityFn()
}
