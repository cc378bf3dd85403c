/*
 * Seals a start-requested fence with the store's cipher, frames it in a length-prefixed envelope,
 * writes it to the requested file and reads it back to verify it, all while holding the store's
 * lock.
 */
package run.recovery

import run.recovery.store.RunStartRequestedFence
import run.recovery.store.StartRecoveryFileStore
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

internal class StartRequestedWriter(private val fence: RunStartRequestedFence) {
    fun write() {
        val store = ApplicationRunActiveRecovery.startRecoveryFileStore()
        synchronized(store){
            // Fields are validated before encoding, so a bad fence throws before anything is
            // written.
            StartRecoveryFileStore.requireDecodedField(fence.incidentId,"incidentId")
            StartRecoveryFileStore.requireDecodedField(fence.requestAttemptId,"requestAttemptId")
            StartRecoveryFileStore.requireDecodedField(fence.clientSessionId,"clientSessionId")
            StartRecoveryFileStore.requireDecodedField(fence.accountIdentity,"accountIdentity")
            require(fence.sportType>=0){"Invalid sportType"}
            val sealed=store.cipher.open(StartRecoveryFileStore.encodeStartRequested(fence),StartRecoveryFileStore.REQUESTED_TAG)
            // The envelope holds four big-endian ints around the IV and ciphertext bytes, so a
            // 12-byte IV and a 100-byte ciphertext give 16+12+100=128 bytes.
            val bytes=ByteArrayOutputStream().use{memory->
                DataOutputStream(memory).use{output->output.writeInt(2);output.writeInt(sealed.keyVersion);output.writeInt(sealed.iv.size);output.write(sealed.iv);output.writeInt(sealed.ciphertext.size);output.write(sealed.ciphertext)}
                memory.toByteArray()
            }
            // The envelope is capped at 160 KiB.
            require(bytes.size<=163840){"START incident payload is too large"}
            val file=store.requestedFile
            val stream=file.startWrite()
            // On any failure, the stream is handed to failWrite and the error is rethrown.
            try{stream.write(bytes);stream.flush();file.finishWrite(stream)}catch(error:Throwable){file.failWrite(stream);throw error}
            // A mismatch on read-back throws only after finishWrite has already completed.
            check(store.readStartRequested()==fence){"START_REQUESTED sidecar verification failed"}
        }
    }
}
