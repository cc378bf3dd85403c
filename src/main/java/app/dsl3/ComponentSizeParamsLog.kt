/*
 * Builds a log line from the component-size module data and JSON params; the string is only
 * assembled when the supplier is invoked.
 */
package app.dsl3

import com.lorvodex.android.sellavel.kitt.js.module.DslModuleMapData
import org.json.JSONObject

internal class ComponentSizeParamsLog(
    private val data: DslModuleMapData,
    private val params: JSONObject
) : () -> Any {
    override fun invoke(): Any {
        return "getComponentSize is  $data,params is $params"
    }
}
