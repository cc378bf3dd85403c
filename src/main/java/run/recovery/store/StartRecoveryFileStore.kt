/*
 * Keeps two START incident sidecars in no-backup storage, each an AtomicFile holding a framed,
 * encrypted record. read and readStartRequested follow the same path: readSidecar loads the bytes,
 * the frame is checked field by field, the ciphertext and key version go through cipher.seal with
 * that file's tag, and the result is decoded with strict end-of-data checks. clearIfMatches
 * removes both files only when the stored fence equals the given one, and deleteBothFiles confirms
 * the deletion by reading both files again. The public methods are synchronized on the instance.
 */
package run.recovery.store

import android.content.Context
import android.util.AtomicFile
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException

class StartRecoveryFileStore(context: Context) : StartRecoveryStore {
    val cipher = RunRecoveryCipher()
    private val bindUncertainFile = AtomicFile(File(context.noBackupFilesDir, "run_start_bind_uncertain"))
    val requestedFile = AtomicFile(File(context.noBackupFilesDir, "run_start_requested"))
    @Synchronized
    override fun read(): RunStartBindUncertainEvidence? {
        val raw = readSidecar(bindUncertainFile) ?: return null
        DataInputStream(raw.inputStream()).use { detail ->
            if (detail.readInt() != 2) throw IllegalStateException("Unsupported START_BIND_UNCERTAIN schema")
            val keyVersion = detail.readInt()
            // readBoundedLength rejects zero and negative lengths, so an empty IV fails before
            // readFully runs.
            val iv = ByteArray(detail.readBoundedLength(128)).also(detail::readFully)
            val ciphertext = ByteArray(detail.readBoundedLength(128 * 1024)).also(detail::readFully)
            if (detail.read() != -1) throw IllegalStateException("Trailing START detail bytes")
            // The largest valid frame is 4+4+4+128+4+131072 = 131216 bytes, which stays under
            // readSidecar's 163840-byte limit.
            return decodeStartDetail(cipher.seal(EncryptedRunRecoveryValue(keyVersion, iv, ciphertext), BIND_UNCERTAIN_TAG))
        }
    }
    @Synchronized
    override fun readStartRequested(): RunStartRequestedFence? {
        val raw = readSidecar(requestedFile) ?: return null
        DataInputStream(raw.inputStream()).use { detail ->
            if (detail.readInt() != 2) throw IllegalStateException("Unsupported START_REQUESTED schema")
            val keyVersion = detail.readInt()
            val iv = ByteArray(detail.readBoundedLength(128)).also(detail::readFully)
            val ciphertext = ByteArray(detail.readBoundedLength(128 * 1024)).also(detail::readFully)
            if (detail.read() != -1) throw IllegalStateException("Trailing START_REQUESTED bytes")
            // Same frame as read(), but it is bound to REQUESTED_TAG rather than
            // BIND_UNCERTAIN_TAG.
            return decodeStartRequested(cipher.seal(EncryptedRunRecoveryValue(keyVersion, iv, ciphertext), REQUESTED_TAG))
        }
    }
    @Synchronized
    override fun clearIfMatches(fence: RunStartRequestedFence): Boolean { if (readStartRequested() != fence) return false; deleteBothFiles(); return true }
    @Synchronized
    fun deleteBothFiles() { synchronized(this) { bindUncertainFile.delete(); requestedFile.delete() }; if (read() != null || readStartRequested() != null) throw IllegalStateException("START incident sidecar deletion was not durable") }
    internal companion object {
        // Associated data bound to each encrypted sidecar.
        val BIND_UNCERTAIN_TAG = "sigma.run.start-bind-uncertain.v2".toByteArray(Charsets.UTF_8)
        val REQUESTED_TAG = "sigma.run.start-requested.v2".toByteArray(Charsets.UTF_8)
        /**
         * Example: an IV length of 129 fails the check with IllegalStateException.
         */
        fun DataInputStream.readBoundedLength(max: Int) = readInt().also { check(it in 1..max) { "Invalid START incident field length" } }
        // Reads a whole sidecar file, or null when it does not exist; it must be non-empty and at most 160 KiB.
        fun readSidecar(file: AtomicFile): ByteArray? {
            val input = try {
                // Only FileNotFoundException maps to null; any other IO error propagates to the
                // caller.
                file.openRead()
            } catch (_: FileNotFoundException) {
                return null
            }
            return input.use { stream ->
                val bytes = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    // The check runs before each write, so a 163841-byte file fails on the chunk
                    // that crosses the limit.
                    check(bytes.size() + read <= 163840) { "START incident sidecar is too large" }
                    bytes.write(buffer, 0, read)
                }
                bytes.toByteArray().also { check(it.isNotEmpty()) { "Invalid START incident sidecar length" } }
            }
        }
        /**
         * The field order matches decodeStartRequested: four modified-UTF strings, then sportType.
         */
        fun encodeStartRequested(fence: RunStartRequestedFence) = ByteArrayOutputStream().use { bytes -> DataOutputStream(bytes).use { data -> data.writeUTF(fence.incidentId); data.writeUTF(fence.requestAttemptId); data.writeUTF(fence.clientSessionId); data.writeUTF(fence.accountIdentity); data.writeInt(fence.sportType) }; bytes.toByteArray() }
        fun decodeStartRequested(bytes: ByteArray) = DataInputStream(bytes.inputStream()).use { data ->
            RunStartRequestedFence(data.readUTF(), data.readUTF(), data.readUTF(), data.readUTF(), data.readInt()).also {
                // Each string must be non-blank and at most 4096 chars long, and sportType must be
                // non-negative. Leftover bytes after sportType throw.
                requireDecodedField(it.incidentId, "incidentId")
                requireDecodedField(it.requestAttemptId, "requestAttemptId")
                requireDecodedField(it.clientSessionId, "clientSessionId")
                requireDecodedField(it.accountIdentity, "accountIdentity")
                require(it.sportType >= 0) { "Invalid sportType" }
                if (data.read() != -1) throw IllegalStateException("Trailing START_REQUESTED bytes")
            }
        }
        fun decodeStartDetail(bytes: ByteArray) = DataInputStream(bytes.inputStream()).use { detail ->
            RunStartBindUncertainEvidence(detail.readUTF(), detail.readUTF(), detail.readUTF(), detail.readUTF(), detail.readUTF(), detail.readUTF(), detail.readInt()).also { if (detail.read() != -1) throw IllegalStateException("Trailing decrypted START detail bytes") }
        }
        fun requireDecodedField(value: String, label: String) = require(value.isNotBlank() && value.length <= 4096) { "Invalid $label" }
    }
}
