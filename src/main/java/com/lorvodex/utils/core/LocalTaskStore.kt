/*
 * Tracks run checkpoints on top of the durable run state. Every tracker method holds
 * RunStateStorage.LOCK while it reads that state, and writes back a changed copy when it changes
 * something. createSession claims a matching outbox entry for a session, isValid removes a given
 * entry and reports whether the save worked, and isEnded reports whether an entry is still
 * present. Membership is decided by equality, so the checkpoint passed back must equal the stored
 * claimed copy.
 */
package com.lorvodex.utils.core

import android.preference.PreferenceManager
import com.lorvodex.utils.XYUtilsCenter
import app.runhealth.CapturedRunHealthCheckpoint
import app.runhealth.RunStateStorage
import app.runhealth.RunStateStorage.readDurableState
import app.runhealth.RunStateStorage.saveDurableState
import app.runhealth.SessionTracker

class LocalTaskStore : SessionTracker {

    companion object {
        @JvmStatic
        fun saveInt(key: String, value: Int) {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(XYUtilsCenter.getApplication())
            val edit = sharedPreferences.edit()
            edit.putInt(key, value)
            edit.apply()
        }
    }

    override fun createSession(
        runKey: String,
        ownerId: String
    ): CapturedRunHealthCheckpoint? {
        return synchronized(RunStateStorage.LOCK) {
            val state = readDurableState()
            // Picks the first running, unreported entry for runKey that neither the process nor an
            // earlier claim already ties to ownerId.
            val index = state.terminalOutbox.entries.indexOfFirst {
                val frozen = it.frozen
                frozen.ownerUserId == runKey &&
                        frozen.status == "running" &&
                        !frozen.retrospectiveTerminalReported &&
                        frozen.processInstanceId != ownerId &&
                        it.claimed.sessionKey != ownerId
            }
            // This returns from createSession itself, because synchronized is inline; the lock is
            // still released.
            if (index < 0) return null

            val originalEntry = state.terminalOutbox.entries[index]
            val claimed = originalEntry.claimed.copy(sessionKey = ownerId)
            val newEntry = CapturedRunHealthCheckpoint(originalEntry.frozen, claimed)
            val newEntries = ArrayList(state.terminalOutbox.entries)
            newEntries[index] = newEntry
            val success = saveDurableState(
                state.copy(
                    terminalOutbox = state.terminalOutbox.copyWithEntries(
                        entries = newEntries
                    )
                )
            )
            if (success) newEntry else null
        }
    }

    override fun isValid(checkpoint: CapturedRunHealthCheckpoint): Boolean =
        synchronized(RunStateStorage.LOCK) {
            val state = readDurableState()
            // An absent entry writes nothing and yields false.
            if (checkpoint !in state.terminalOutbox.entries) {
                false
            } else {
                // Minus drops only the first equal entry, and the result is whatever the save
                // returns.
                saveDurableState(
                    state.copy(
                        terminalOutbox = state.terminalOutbox.copyWithEntries(
                            entries = state.terminalOutbox.entries - checkpoint
                        )
                    )
                )
            }
        }

    override fun isEnded(checkpoint: CapturedRunHealthCheckpoint): Boolean =
        synchronized(RunStateStorage.LOCK) {
            checkpoint in readDurableState().terminalOutbox.entries
        }
}
