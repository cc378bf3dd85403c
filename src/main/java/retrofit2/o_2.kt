package retrofit2

/**
 * Invoking always cancels the call; the throwable argument plays no part.
 */
class o_2(@JvmField val e: Call<*>) : Function1<Throwable?, Unit> {

    override fun invoke(th: Throwable?) {
        this.e.cancel()
    }
}
