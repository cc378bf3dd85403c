/*
 * Gates a per-key notification: blank keys or a false predicate return false; otherwise onNotified
 * runs, non-cancellation exceptions go to onFailed, and true is returned even then.
 */
package bridge2

import java.util.concurrent.CancellationException

public class SamsungHealthSampleUploadNotifier(
  private val shouldNotify: suspend (String) -> Boolean,
  private val onNotified: (String) -> Unit,
  private val onFailed: (String, Throwable) -> Unit = { _, _ -> }
) {
  public suspend fun notify(sampleKey: String): Boolean {
    if (sampleKey.isBlank()) return false
    if (!shouldNotify.invoke(sampleKey)) return false

    try {
      onNotified(sampleKey)
    } catch (cancellation: CancellationException) {
      throw cancellation
    } catch (error: Exception) {
      onFailed(sampleKey, error)
    }
    return true
  }
}
