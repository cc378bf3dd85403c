package app.relay

/** Hands a string result to its receiver on the thread the relay is run on. */
object StringCallbackRelay {
    fun interface Receiver {
        fun onResult(value: String)
    }

    @JvmStatic
    fun dispatch(receiver: Receiver, value: String) {
        receiver.onResult(value)
    }
}
