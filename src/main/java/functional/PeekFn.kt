package functional

/**
 * Function that performs a side effect with a value and
 * then returns the value.
 */
class PeekFn(
  internal val consumer: Function1<Any?, Unit>
) : Function1<Any?, Any?> {
  override operator fun invoke(x: Any?) : Any? {
    // If the consumer throws, the value is not returned.
    consumer(x)
    return x
  }
}
