// Stands in for the network SDK's result transformer (not served): the one instance the Retrofit
// builders are given; it holds no rule of its own.
package rxsupport

class ResultTransformer private constructor() {
    companion object {
        @JvmField
        val instance = ResultTransformer()
    }
}
