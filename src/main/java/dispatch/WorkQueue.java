/*
 * Ring buffer of 128 task slots reached through two ever-growing int indexes masked to a slot. add
 * writes at the producer index, poll claims the consumer index by compare-and-set, and
 * tryStealFrom empties a given slot without moving either index. A counter follows how many
 * blocking-mode tasks are in the buffer.
 */
package dispatch;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
    private volatile int blockingTasksInBuffer;
    private volatile int consumerIndex;
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    public final AtomicReferenceArray<Task> buffer = new AtomicReferenceArray<>(128);

    /**
     * Retrieves and removes task from the head of the buffer
     */
    public final Task poll() {
        // Poll the slot
        while (true) {
            int h = consumerIndexUpdater.get(this);
            if (h - producerIndexUpdater.get(this) == 0) return null;
            // Masking with 0x7f maps an index to a slot, e.g. 130 to slot 2.
            int idx = h & 0x7f;
            if (!consumerIndexUpdater.compareAndSet(this, h, h + 1)) continue;
            Task ret = buffer.getAndSet(idx, null);
            // A null slot was already stolen; its index is spent, so the loop moves on.
            if (ret == null) continue;
            if (ret.taskContext.getTaskMode() == 1/* BLOCKING */) {
                blockingTasksInBufferUpdater.decrementAndGet(this);
            }
            return ret;
        }
    }

    /**
     * Returns the task itself when the buffer is full, otherwise null.
     */
    public final Task add(Task task) {
        // With 127 tasks pending the task is handed back, so at most 127 of the 128 slots hold
        // tasks.
        if(producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task;
        }
        if (task.taskContext.getTaskMode() == 1/*BLOCKING*/) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        int time = producerIndexUpdater.get(this);
        int idx = time & 0x7f;
        // Spin if element is not consumed yet
        while (buffer.get(idx) != null) {
            Thread.yield();
        }
        // The slot is filled before the index is raised, so a poller that sees the new index finds
        // the task.
        buffer.lazySet(idx, task);
        // Make it observable
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    /**
     * Tries stealing from this buffer.
     */
    public final Task tryStealFrom(int idx, boolean stealBlocking) {
        int idx1 = idx & 0x7f;
        Task value = buffer.get(idx1);
        boolean success;
        if (value == null) {
            return null;
        }
        // Only a task whose blocking mode matches stealBlocking is taken.
        if ((value.taskContext.getTaskMode() == 1 /* BLOCKING */) == stealBlocking) {
            // The compare-and-set is retried only while the slot still holds this task; if a poll
            // or another steal got it first, null is returned.
            do {
                success = buffer.compareAndSet(idx1, value, null);
                if (success) break;
            } while (buffer.get(idx1) == value);
        } else {
            return null;
        }
        if (!success) return null;
        if (stealBlocking) {
            blockingTasksInBufferUpdater.decrementAndGet(this);
        }
        return value;
    }

}
