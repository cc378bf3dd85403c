package callback

/** Keeps callbacks by event id until their event arrives; each is told whether it was removed. */
class CallbackRegistry {
    val callbacks: MutableMap<String, (Boolean) -> Unit> = LinkedHashMap()
}
