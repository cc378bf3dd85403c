package netcall

import okhttp3.Call

/**
 * Holder of the call type that marks a request as sent through a wrapped call; interceptors test
 * `chain.call() is CallWrapper.WrappedCall`.
 */
class CallWrapper {

    /** A call that hands every operation to the call it wraps; a clone is wrapped again. */
    class WrappedCall(val delegate: Call) : Call by delegate {
        override fun clone(): Call = WrappedCall(delegate.clone())
    }
}
