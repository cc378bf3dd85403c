package retrofit2

/**
 * Cancels the wrapped call whenever invoked; the throwable is ignored.
 */
class k(@JvmField val e: Call<*>) : Function1<Throwable?, Unit> {

    override fun invoke(th: Throwable?) {
        this.e.cancel()
    }
}
