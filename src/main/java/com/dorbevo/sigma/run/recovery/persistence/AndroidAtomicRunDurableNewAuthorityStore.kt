/*
 * Keeps a one-byte session authority in an AtomicFile and maps it to a SessionStatus.
 * currentStatus checks the block marker first and returns BLOCKED when a marker exists or the
 * probe throws; otherwise it reads the file. reset writes 0 and refresh writes 1, and both then
 * read the file back, throwing IllegalStateException unless it reads as INACTIVE or ACTIVE. The
 * public methods are synchronized on the instance, so a write and its check cannot interleave with
 * another call on the same object.
 */
package com.dorbevo.sigma.run.recovery.persistence

import android.content.Context
import android.util.AtomicFile
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import run.recovery.store.SessionStatus
import run.recovery.store.SessionTracker

class AndroidAtomicRunDurableNewAuthorityStore(
    context: Context,
) : SessionTracker {
    /**
     * Layout is an Int version followed by one status byte, five bytes in total.
     */
    @JvmField
    val authorityFile = AtomicFile(File(context.noBackupFilesDir, FileName))

    // Consulted only when no authority file exists yet; true yields CANDIDATE.
    @JvmField
    val candidateProbe: () -> Boolean = { context.getDatabasePath("run_recovery_sidecar.db").exists() }

    // True, or a failure, keeps the authority BLOCKED.
    @JvmField
    val blockedProbe: () -> Boolean = { AndroidAtomicRunRecoveryBlockMarkerStore(context).read() != null }

    @Synchronized
    override fun currentStatus(): SessionStatus {
        if (runCatching { blockedProbe() }.getOrDefault(true)) {
            return SessionStatus.BLOCKED
        }
        return loadAuthority()
    }

    @Synchronized
    override fun reset() {
        writeAuthority(0)
    }

    @Synchronized
    override fun refresh() {
        writeAuthority(1)
    }

    fun loadAuthority(): SessionStatus {
        return try {
            DataInputStream(authorityFile.openRead()).use(::readStatus)
        } catch (e: FileNotFoundException) {
            // A probe that throws counts as true, so the result is CANDIDATE.
            val candidate = runCatching { candidateProbe() }.getOrDefault(true)
            if (candidate) SessionStatus.CANDIDATE else SessionStatus.INACTIVE
        } catch (e: Throwable) {
            SessionStatus.BLOCKED
        }
    }

    private fun readStatus(input: DataInputStream): SessionStatus {
        if (input.readInt() != Version) return SessionStatus.BLOCKED
        val status = when (input.readByte().toInt()) {
            0 -> SessionStatus.INACTIVE
            1 -> SessionStatus.ACTIVE
            else -> SessionStatus.BLOCKED
        }
        // Trailing data makes the file invalid, so a six-byte file reads as BLOCKED.
        if (input.read() != -1) return SessionStatus.BLOCKED
        return status
    }

    fun writeAuthority(authorityByte: Int) {
        val stream = authorityFile.startWrite()
        try {
            DataOutputStream(stream).apply {
                writeInt(Version)
                writeByte(authorityByte)
                flush()
            }
            authorityFile.finishWrite(stream)
        } catch (throwable: Throwable) {
            // failWrite discards the new data so the previous file stays in place, and then the
            // error propagates.
            authorityFile.failWrite(stream)
            throw throwable
        }
        check(
            loadAuthority() == if (authorityByte == 1) SessionStatus.ACTIVE else SessionStatus.INACTIVE,
        ) { "Durable NEW authority verification failed" }
    }

    private companion object {
        const val FileName = "run_recovery_new_authority"
        const val Version = 1
    }
}
