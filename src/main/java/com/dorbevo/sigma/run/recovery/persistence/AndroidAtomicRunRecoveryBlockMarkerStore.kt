/*
 * Stores a single run recovery block marker in an AtomicFile. write replaces the marker, clear
 * deletes it, and read returns it, or null when no file exists. A record holds the schema version,
 * the reason and the creation time, in that order. read checks both the version and the reason, so
 * an unknown value throws instead of returning a marker.
 */
package com.dorbevo.sigma.run.recovery.persistence

import android.content.Context
import android.util.AtomicFile
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import run.recovery.store.RunRecoveryBlockMarker
import run.recovery.store.BlockMarkerStore

class AndroidAtomicRunRecoveryBlockMarkerStore(
    context: Context,
) : BlockMarkerStore {
    @JvmField
    val markerFile = AtomicFile(File(context.noBackupFilesDir, FileName))

    @Synchronized
    override fun write(marker: RunRecoveryBlockMarker) {
        val stream = markerFile.startWrite()
        try {
            DataOutputStream(stream).apply {
                writeInt(marker.schemaVersion)
                // writeUTF fails with UTFDataFormatException when the encoded reason exceeds 65535
                // bytes.
                writeUTF(marker.reason)
                writeLong(marker.createdAtMillis)
                flush()
            }
            markerFile.finishWrite(stream)
        } catch (throwable: Throwable) {
            // The temporary write is discarded, so the old marker is kept.
            markerFile.failWrite(stream)
            throw throwable
        }
    }

    @Synchronized
    override fun clear() {
        markerFile.delete()
    }

    @Synchronized
    override fun read(): RunRecoveryBlockMarker? {
        val stream = try {
            markerFile.openRead()
        } catch (e: FileNotFoundException) {
            return null
        }
        // A truncated file throws EOFException here, and AndroidAtomicRunDurableNewAuthorityStore
        // treats any such failure as BLOCKED.
        DataInputStream(stream).use { input ->
            val marker = RunRecoveryBlockMarker(
                schemaVersion = input.readInt(),
                reason = input.readUTF(),
                createdAtMillis = input.readLong(),
            )
            require(marker.schemaVersion == SchemaVersion) {
                "Unsupported run recovery block marker version: ${marker.schemaVersion}"
            }
            require(marker.reason in SupportedReasons) {
                "Unsupported run recovery block reason: ${marker.reason}"
            }
            return marker
        }
    }

    private companion object {
        const val FileName = "run_recovery_global_block"
        const val SchemaVersion = 1
        val SupportedReasons = setOf(
            "DURABILITY_FAILURE",
            "STORAGE_FAILURE",
            "KEY_FAILURE",
        )
    }
}
