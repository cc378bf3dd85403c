// Stands in for the push SDK's listener registry (not served): the push-state listeners, kept in
// the order added, and the tag its log lines carry.
package pushlisteners

object PushListenerRegistry {
    const val tag = "PushListenerRegistry"

    @JvmField
    val listeners: MutableList<PushListener> = java.util.concurrent.CopyOnWriteArrayList()
}

/** A listener of the push SDK's state. */
interface PushListener
