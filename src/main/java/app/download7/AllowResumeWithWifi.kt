package app.download7

import app.storage.KeyValueStore

/** Sets the wifi-resume switch flag via [KeyValueStore]. */
internal object AllowResumeWithWifi : () -> Unit {
    override fun invoke() {
        // Same key and default store as DisallowResumeWithWifi; writes true.
        KeyValueStore.getDefault().putBoolean("allow_download_resume_with_wifi", true)
    }
}
