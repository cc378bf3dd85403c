package app.download7

import app.storage.KeyValueStore

/** Reverses [AllowResumeWithWifi]: clears the wifi-resume switch flag. */
internal object DisallowResumeWithWifi : () -> Unit {
    override fun invoke() {
        // Same key and default store as AllowResumeWithWifi; writes false.
        KeyValueStore.getDefault().putBoolean("allow_download_resume_with_wifi", false)
    }
}
