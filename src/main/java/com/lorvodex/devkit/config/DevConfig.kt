/*
 * Keeps a process-wide registry of DevkitAction entries filled by reflection. getList scans the
 * generated config package and any added plugin paths, caches the class names found, and then
 * calls the static injectConfig of each DevMapping_ class. It returns a copy of what setList has
 * appended. setList only appends, so callers clear the list after reading it. The scan runs only
 * while the cached name set is empty, so plugin paths added after the first successful scan are
 * not picked up.
 */
package com.lorvodex.devkit.config

import android.content.Context
import android.util.Log
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.lorvodex.devkit.action.DevkitAction
import com.lorvodex.devkit.utils.ClassUtils

object DevConfig {
    private var DEBUG = false

    private val list = ArrayList<DevkitAction>()

    private var routerMaps = HashSet<String>()

    private val pluginPathList = ArrayList<String>()

    private fun configList(context: Context) {
        // 记录过程调用时间开销
        val start = System.currentTimeMillis()

        // routerMaps 为空时扫描生成配置包下的类名
        if (routerMaps.isEmpty()) {
            routerMaps = ClassUtils.getFileNameByPackageName(
                    context, "com.lorvodex.devkit.config.devkitgenerateconfig", pluginPathList)
        }

        routerMaps.forEach { className ->
            try {
                // Only the simple name is checked: "a.b.DevMapping_Foo" qualifies, while
                // "a.DevMapping_.Foo" does not.
                if (className.split(".").last().startsWith("DevMapping_")) {
                    val loadClass = Class.forName(className)
                    val meta = loadClass.getMethod("injectConfig")
                    // A null receiver requires injectConfig to be static. A failing class is
                    // logged and skipped, and the remaining classes still load.
                    meta.invoke(null)
                }
            } catch (e: Exception) {
                ComparisonHelper.log("DevConfig", "load list error ${e.message}")
            }
        }
        if (DEBUG) Log.d("DevConfig", "init time cost => ${System.currentTimeMillis() - start}")
    }

    fun addPluginPath(pluginPath: String?) {
        pluginPath?.let {
            pluginPathList.add(it)
        }
    }

    fun addPluginPath(mPluginPathList: List<String>?) {
        mPluginPathList?.let {
            pluginPathList += mPluginPathList
        }
    }

    fun getList(context: Context): List<DevkitAction> {
        configList(context)
        // Returns a snapshot, so a later clearList does not empty lists already handed out.
        return list.toList()
    }

    fun clearList() {
        list.clear()
    }

    fun setList(list: List<DevkitAction>) {
        // Appends without removing duplicates, so repeated injection adds the same actions again
        // unless clearList runs in between.
        this.list += list
    }
}
