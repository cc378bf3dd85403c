/*
 * Reads Build.HARDWARE once per instance on first access and yields an empty string if the read
 * fails.
 */
package device2

import app.log.AppLog
import android.os.Build

class DynamicBuildConfig {

  val hardware: String by lazy {
    @Suppress("UNNECESSARY_SAFE_CALL")
    try {
      Build.HARDWARE ?: ""
    } catch (e: Throwable) {
      AppLog.logError("DynamicBuildConfig", "Failed to get hardware!", e)
      ""
    }
  }

}
