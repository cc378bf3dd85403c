/*
 * Keeps at most one pending action in currentAction, which code outside this object assigns.
 * Owners attach listeners to it by key. complete runs those listeners once, empties the slot and
 * then passes a ResultState to the action's callback.
 */
package analytics.events

/**
 * 按 key 登记的待执行动作：完成时依次执行已注册的监听，再回调结果
 */
object ActionRegistry {
    var currentAction: PendingAction? = null

    class PendingAction(
        val key: String,
        val callback: (ResultState) -> Unit
    ) {
        var executed = false
        /**
         * Listeners are keyed by owner, so a second register from the same owner replaces its
         * listener but keeps its first place in run order.
         */
        val listeners = linkedMapOf<Any, Function0<Unit>>()
    }

    @Synchronized
    
    fun register(key: String, owner: Any, action: Function0<Unit>) {
        currentAction
            ?.takeIf { it.key == key && !it.executed }
            ?.listeners
            ?.put(owner, action)
    }

    fun complete(key: String, state: ResultState) {
        val action: PendingAction
        val listeners: List<Function0<Unit>>

        synchronized(this) {
            // Returns without doing anything when no action is set, the key differs or the action
            // already ran, so a second complete for the same key is ignored.
            action = currentAction?.takeIf { it.key == key && !it.executed } ?: return
            action.executed = true
            listeners = action.listeners.values.toList()
            action.listeners.clear()
        }

        // Listeners run outside the lock and their exceptions are swallowed, so one failing
        // listener does not stop the rest or the callback.
        listeners.forEach { listener ->
            runCatching { listener() }
        }

        synchronized(this) {
            // Clears the slot only if it still holds this action, since another may have been
            // assigned while the listeners ran.
            if (currentAction === action) {
                currentAction = null
            }
        }

        action.callback(state)
    }

    @Synchronized
    
    fun unregister(owner: Any, key: String) {
        currentAction
            ?.takeIf { it.key == key }
            ?.listeners
            ?.remove(owner)
    }

    @Synchronized
    
    fun isPending(key: String): Boolean =
        currentAction?.let { it.key == key && !it.executed } ?: false

    fun dismiss(key: String) {
        complete(key, ResultState.IdleState)
    }

    fun fail(key: String, message: String) {
        complete(key, ResultState.Error(message))
    }
}
