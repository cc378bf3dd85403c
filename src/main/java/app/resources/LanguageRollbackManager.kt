/*
 * Holds the active multi-language rollback config and a map from Android string resource ids to
 * rollback items. applyConfig rebuilds the map from the new config's rollbackList and replaces the
 * config and the map together; a config equal to the current one is ignored.
 */
package app.resources

import app.log.AppLog
import com.google.gson.Gson
import com.lorvodex.language.MutilLanguageConfig
import com.lorvodex.language.RollbackItem
import com.lorvodex.utils.XYUtilsCenter

object LanguageRollbackManager {

    @JvmField val gson = Gson()

    // An empty default JSON yields a freshly constructed config
    @JvmField var config: MutilLanguageConfig = try {
        val defaultJson = ""
        if (defaultJson.isEmpty()) {
            MutilLanguageConfig::class.java.getDeclaredConstructor().newInstance()
        } else {
            gson.fromJson(defaultJson, MutilLanguageConfig::class.java)
        }
    } catch (e: Throwable) {
        AppLog.logError("SaveMe", "getDefaultConfig failed for key: mutil_language_rollback", e)
        MutilLanguageConfig::class.java.getDeclaredConstructor().newInstance()
    }

    @JvmField var rollbackMap = mutableMapOf<Int, RollbackItem>()

    @JvmStatic fun applyConfig(newConfig: MutilLanguageConfig) {
        if (newConfig != config) {
            AppLog.logInfo("SaveMe", "MutilLanguageConfig: " + gson.toJson(newConfig))
            val newMap = mutableMapOf<Int, RollbackItem>()

            newConfig.rollbackList.forEach { item ->
                val context = XYUtilsCenter.getApplication()
                val id = runCatching {
                    context.resources.getIdentifier(item.key, "string", context.packageName)
                }.getOrDefault(-1)
                // getIdentifier returns 0 for an unknown name, and a lookup that throws becomes
                // -1, so such items are left out; if two items resolve to the same id, the later
                // one is kept.
                if (id != -1 && id != 0) {
                    item.id = id
                    newMap[id] = item
                }
            }

            config = newConfig
            rollbackMap = newMap
        }
    }

}
