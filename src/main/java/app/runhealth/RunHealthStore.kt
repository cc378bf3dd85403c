/*
 * Persists the single active run checkpoint and the terminal outbox through RunStateStorage. Every
 * read-modify-write runs inside RunStateStorage.LOCK, so callers holding that lock cannot lose
 * each other's updates. The conditional operations compare the stored checkpoint with an expected
 * one by equality and act only on a match. This lets callers replace or clear a checkpoint without
 * overwriting a newer one. The companion holds separate helpers: a rounding function and two
 * array-copy routines that tolerate a collection whose iteration count differs from its size.
 */
package app.runhealth

import app.util.math.MathUtils
import io.sentry.android.core.SentryAndroidOptions

internal class RunHealthStore() : EventStore {
    /**
     * Replaces only activeCheckpoint; copy carries the outbox and the other durable fields over
     * unchanged.
     */
    override fun save(record: RunRecord) {
        synchronized(RunStateStorage.LOCK) {
            RunStateStorage.saveDurableState(RunStateStorage.readDurableState().copy(activeCheckpoint = record))
        }
    }

    override fun read(): RunRecord? = synchronized(RunStateStorage.LOCK) { RunStateStorage.readDurableState().activeCheckpoint }

    /**
     * Compare-and-swap: returns false without writing when the stored checkpoint differs from
     * expected; otherwise saves replacement and returns whether the save succeeded.
     */
    override fun isSameSession(expected: RunRecord, replacement: RunRecord): Boolean =
        synchronized(RunStateStorage.LOCK) {
            val state = RunStateStorage.readDurableState()
            if (state.activeCheckpoint != expected) return@synchronized false
            RunStateStorage.saveDurableState(state.copy(activeCheckpoint = replacement))
        }

    /**
     * Compare-and-clear: removes the checkpoint only if it still equals expected; returns false on
     * a mismatch or a failed save.
     */
    override fun isStale(expected: RunRecord): Boolean = synchronized(RunStateStorage.LOCK) {
        val state = RunStateStorage.readDurableState()
        if (state.activeCheckpoint != expected) return@synchronized false
        RunStateStorage.saveDurableState(state.copy(activeCheckpoint = null))
    }

    /**
     * When the stored checkpoint equals expected, outboxRecord replaces any entry for the same run
     * and the outbox keeps its newest eight. The active checkpoint is cleared in the same single
     * save.
     */
    override fun tryInsert(expected: RunRecord, outboxRecord: CapturedRunHealthCheckpoint): Boolean = synchronized(RunStateStorage.LOCK) {
        val state = RunStateStorage.readDurableState()
        if (state.activeCheckpoint != expected) return@synchronized false
        val nextOutbox = state.terminalOutbox.copyWithEntries(RunStateStorage.replaceRun(state.terminalOutbox.entries, outboxRecord))
        RunStateStorage.saveDurableState(state.copy(activeCheckpoint = null, terminalOutbox = nextOutbox))
    }

    /**
     * Unconditional, unlike isStale, so it also removes a checkpoint written by someone else in
     * the meantime.
     */
    override fun clear() {
        synchronized(RunStateStorage.LOCK) {
            RunStateStorage.saveDurableState(RunStateStorage.readDurableState().copy(activeCheckpoint = null))
        }
    }

    constructor(options: SentryAndroidOptions) : this() {
        // Only checks that options is non-null, throwing NullPointerException with this message
        // otherwise; the options are not stored.
        java.util.Objects.requireNonNull(options, "The SentryAndroidOptions is required.")
    }

    fun a() {}

    fun onSuccess() {}

    companion object {
        @JvmField
        var cachedValue: Int? = null

        // ZIP local file header signature ("PK\u0003\u0004").
        @JvmField
        val ZIP_LOCAL_HEADER_SIGNATURE = byteArrayOf(80, 75, 3, 4)

        @JvmField
        val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

        @JvmStatic
        fun roundToTenth(value: Double): Double {
            if (value.isInfinite() || value.isNaN()) {
                return 0.0
            }
            return MathUtils.round(value * 10) / 10.0
        }

        /** Copies the collection into a new array, growing it if the collection yields more elements than its size. */
        @JvmStatic
        fun toArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            var result = EMPTY_ARRAY
            // An empty collection returns the shared zero-length EMPTY_ARRAY instead of
            // allocating.
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    result = arrayOfNulls<Any?>(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        // The array is full: it is returned if iteration has ended; otherwise it
                        // grows and copying continues.
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grows by about half: with next 4, (13 ushr 1) gives 6. If the result
                            // does not exceed next, it is capped at 2147483645, and
                            // OutOfMemoryError is thrown when next is already that large.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // The iterator yielded fewer elements than size, so the array is
                            // trimmed to the count actually copied.
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
            }
            return result
        }

        /** Copies the collection into the given array when it fits, else into a new array of the same component type. */
        @JvmStatic
        fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            var target = array
            val size = collection.size
            var index = 0
            // Follows the toArray(T[]) convention of writing a null right after the last element
            // when the given array has room.
            if (size == 0) {
                if (target.isNotEmpty()) {
                    target[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    var result: Array<Any?> = if (size <= target.size) {
                        target
                    } else {
                        // The given array is too small, so a new array of its runtime component
                        // type is made by reflection; later copyOf calls keep that type.
                        java.lang.reflect.Array.newInstance(target.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                target = result
                                return target
                            }
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // Example: a five-slot target holding three elements gets them in
                            // slots 0 to 2 and null in slot 3. Here next is below result.size, so
                            // the index is in range.
                            if (result === target) {
                                target[next] = null
                                return target
                            }
                            // A newly allocated array that received fewer elements than size is
                            // trimmed to the copied count.
                            target = result.copyOf(next)
                            return target
                        }
                        index = next
                    }
                }
                if (target.isNotEmpty()) {
                    target[0] = null
                }
            }
            return target
        }
    }
}
