package app.tracking2

/**
 * Callback that ignores both strings, used where resolveNodeParser needs one.
 */
object NoOpStringPair : (String?, String) -> Unit {
    override fun invoke(p1: String?, p2: String) {}
}
