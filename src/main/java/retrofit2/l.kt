package retrofit2

/**
 * Cancels the held call on any invocation; the throwable is unused.
 */
class l(@JvmField val e: Call<*>) : Function1<Throwable?, Unit> {

    override fun invoke(th: Throwable?) {
        this.e.cancel()
    }
}
