/*
 * Holds a process-wide map of connection states, filled once from a JSON file in the app's files
 * directory on first access.
 */
package app.meta

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvodex.utils.XYUtilsCenter
import java.io.File

object ConnectStateCache {
    @JvmField
    val TAG = ConnectStateCache::class.simpleName
    
    // 状态缓存
    @JvmField
    val states: MutableMap<String, Any> = mutableMapOf()
    
    // 从文件加载状态缓存
    init {
        val gson = Gson()
        val typeToken = object : TypeToken<MutableMap<String, Any>>() {}
        
        // 获取应用的文件目录
        val file = File(XYUtilsCenter.getApplication().filesDir, "app_connect_states.json")
        
        // A missing file or any read or parse error leaves states empty.
        if (file.exists()) {
            try {
                val jsonString: String = file.readText(Charsets.UTF_8)
                // Values come back as Gson's generic types, such as Double for numbers.
                val loadedStates = gson.fromJson<MutableMap<String, Any>>(jsonString, typeToken.type)
                states.clear()
                states.putAll(loadedStates)
            } catch (e: Exception) {
                e.printStackTrace()
                // 失败时继续使用空的状态缓存
            }
        }
    }
}
