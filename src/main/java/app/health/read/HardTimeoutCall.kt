package app.health.read

/**
 * Body of a hard-timeout call: hands [block] to the shared SDK call executor.
 */
internal class HardTimeoutCall<T>(
  private val sdkCallExecutor: SerializedCallRunner,
  private val block: suspend () -> T,
) {
  /**
   * Whatever the executor returns for block is handed back without being wrapped.
   */
  suspend fun invoke(): T = sdkCallExecutor.run(block)
}
