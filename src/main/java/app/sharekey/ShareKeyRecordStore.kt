/*
 * Keeps a single JSON record in a string store that names the last share-key occurrence handled.
 * isDisplayable uses this record to decide whether an occurrence may be shown, and it claims a new
 * occurrence by writing a CLAIMED record. tryClaim later overwrites that record with a final
 * state, but only for the occurrence the record already names. Every read and write takes one lock
 * shared by all instances, so checking and writing form one step.
 */
package app.sharekey

import com.blankj.utilcode.util.GsonUtils
import app.utils.CheckedMath

internal class ShareKeyRecordStore : ClaimPolicy {
    private val storage: StringStore = CheckedMath.instance

    override fun tryClaim(
        occurrence: ShareKeyOccurrence,
        claimState: ClaimState,
        nowMillis: Long,
    ): Boolean {
        synchronized(LOCK) {
            val currentRecord = (readRecord() as? RecordState.Valid)?.record
            // Only the occurrence the stored record already names can be updated. A missing,
            // blank, unreadable or different record returns false without writing.
            if (currentRecord?.occurrenceId != occurrence.occurrenceId) {
                return false
            }
            storage.write(
                GsonUtils.toJson(
                    ShareKeyHandledRecord(
                        occurrenceId = occurrence.occurrenceId,
                        outcome = claimState,
                        handledAtMillis = nowMillis,
                    )
                )
            )
            return true
        }
    }

    override fun isDisplayable(
        occurrence: ShareKeyOccurrence,
        nowMillis: Long,
    ): Boolean {
        synchronized(LOCK) {
            val currentRecordState = readRecord()
            return when (currentRecordState) {
                // When storage cannot be read, display is never allowed.
                RecordState.ReadFailedRecord -> false

                is RecordState.Valid -> {
                    // The same id means this occurrence was already claimed or handled, so it is
                    // not shown again. A different id is replaced by a new claim for this
                    // occurrence.
                    if (currentRecordState.record.occurrenceId == occurrence.occurrenceId) {
                        false
                    } else {
                        persistClaim(occurrence, nowMillis)
                    }
                }

                RecordState.BlankRecord,
                RecordState.MissingRecord,
                -> persistClaim(occurrence, nowMillis)
            }
        }
    }

    // Writes a CLAIMED record and reads it back to confirm it was stored.
    private fun persistClaim(
        occurrence: ShareKeyOccurrence,
        nowMillis: Long,
    ): Boolean {
        return runCatching {
            storage.write(
                GsonUtils.toJson(
                    ShareKeyHandledRecord(
                        occurrenceId = occurrence.occurrenceId,
                        outcome = ClaimState.CLAIMED,
                        handledAtMillis = nowMillis,
                    )
                )
            )
            val persisted = (readRecord() as? RecordState.Valid)?.record
            // The read-back must name this occurrence with CLAIMED. Any exception from writing or
            // reading makes the result false.
            persisted?.occurrenceId == occurrence.occurrenceId &&
                persisted.outcome == ClaimState.CLAIMED
        }.getOrDefault(false)
    }

    private fun readRecord(): RecordState {
        val raw = runCatching { storage.read() }
            .getOrElse { return RecordState.ReadFailedRecord }
        // Null, empty or whitespace-only content counts as no record yet, so a claim is allowed.
        if (raw.isNullOrBlank()) {
            return RecordState.BlankRecord
        }
        // A stored value that cannot be parsed counts as a missing record.
        val record = runCatching { GsonUtils.fromJson(raw, ShareKeyHandledRecord::class.java) }.getOrNull()
            ?: return RecordState.MissingRecord
        return RecordState.Valid(record)
    }

    private sealed class RecordState {
        object MissingRecord : RecordState()
        object BlankRecord : RecordState()
        object ReadFailedRecord : RecordState()
        data class Valid(val record: ShareKeyHandledRecord) : RecordState()
    }

    private companion object {
        /**
         * This lock lives in the companion, so separate instances still serialise access to the
         * same storage.
         */
        private val LOCK = Any()
    }
}
