package recoverykeys

import java.security.KeyStore

/** The Android keystore that holds the run-recovery keys (aliases sigma.run.recovery.*). */
class RecoveryKeyStore {
    companion object {
        /** Loaded with null, as the AndroidKeyStore must be before entries can be read or deleted. */
        @JvmStatic
        fun load(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }
}
