package app.room

/** Kind of a pending Samsung Health upload; persistedValue is what the queue table stores in queueType. */
enum class UploadType(val persistedValue: String) {
    RUN("run"),
    METRIC("metric"),
}
