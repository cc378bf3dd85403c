// Stands in for the image-fetch SDK's pipeline set-up (not served): Fresco itself is initialised by
// start-up; init() marks the set-up done and logs it.
package imagesetup

import android.util.Log

object ImagePipelineSetup {
    @Volatile
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun init() {
        initialized = true
        Log.i("ImagePipelineSetup", "init")
    }
}
