package hash

/** The result of a [HashEngine] hash. */
sealed class HashResult {

    /** A 32-bit hash. */
    class IntResult(val hash: Int) : HashResult()
}
