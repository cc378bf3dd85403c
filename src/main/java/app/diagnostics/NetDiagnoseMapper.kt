/*
 * Runs the network diagnosis and returns a map with result 0 and the report under "response",
 * which may be null.
 */
package app.diagnostics

import android.content.Context

class NetDiagnoseMapper : ((Context) -> Map<String?, Any?>) {

    override fun invoke(context: Context): Map<String?, Any?> {
        val NetDiagnose = DeviceInfoHelper.runNetDiagnose(context)

        val map: MutableMap<String?, Any?> = HashMap()
        map["result"] = 0
        map["response"] = NetDiagnose
        return map

    }

}
