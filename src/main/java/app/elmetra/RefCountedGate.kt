/*
 * Shares one switch per target object among many holders, counting references in an identity map
 * under the object lock, so equal but distinct targets get separate counts.
 */
package app.elmetra

import java.util.IdentityHashMap

// The first acquire switches a target on if needed; the last release restores it
object RefCountedGate {
    private val entries = IdentityHashMap<Any?, Entry>()

    @Synchronized
    fun <T> acquire(
        target: T,
        reader: (T) -> Boolean,
        updater: (T, Boolean) -> Unit,
    ): Boolean {
        entries[target]?.let {
            it.references++
            return true
        }
        // If reading throws, false is returned and nothing is recorded, so the caller holds no
        // reference.
        val captured = runCatching { reader(target) }
            .getOrElse { return false }
        if (!captured) {
            val updated = runCatching {
                updater(target, true)
            }
            if (updated.isFailure) {
                return false
            }
        }
        val backup = if (captured) {
            null
        } else {
            { updater(target, false) }
        }
        entries[target] = Entry(restore = backup)
        return true
    }

    @Synchronized
    fun release(target: Any?) {
        val entry = entries[target] ?: return
        entry.references -= 1
        // Example: two acquires give 2 references; the first release leaves 1, and the second
        // removes the entry and runs restore.
        if (entry.references > 0) {
            return
        }
        entries.remove(target)
        runCatching {
            entry.restore?.invoke()
        }
    }

    data class Entry(
        var references: Int = 1,
        val restore: (() -> Unit)?,
    )
}
