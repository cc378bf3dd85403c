/*
 * Cancels the wrapped Retrofit call whenever invoked, ignoring the throwable.
 */
package retrofit2

class CallCancellationHandler(@JvmField val call: Call<*>) : Function1<Throwable?, Unit> {

    override fun invoke(th: Throwable?) {
        this.call.cancel()
    }
}
