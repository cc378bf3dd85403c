package device2

import android.os.Build
import app.log.logError

class DynamicBuildConfig {

  /**
   * Read once on first access; a null or a failure yields an empty string.
   */
  val hardware: String by lazy {
    @Suppress("UNNECESSARY_SAFE_CALL")
    try {
      Build.HARDWARE ?: ""
    } catch (e: Throwable) {
      "DynamicBuildConfig".logError("Failed to get hardware!", e)
      ""
    }
  }

}
