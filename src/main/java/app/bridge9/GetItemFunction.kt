/*
 * Reads a string from the default key-value store and returns null when nothing is stored under
 * the key.
 */
package app.bridge9

import app.horizon.result.NativeResult
import app.storage.KeyValueStore

class GetItemFunction(receiver: XhsBasicHorizonBridge) : (HashMap<String, Any>) -> NativeResult {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val key = params.get("key") as String?
        val keyValueStore = KeyValueStore.getDefault()
        val value = keyValueStore.getString(key, null)
        return NativeResult.success(value)
    }
}
