package net.belderix

import android.util.Pair
import app.diagnostics.DiagnoseOptions
import com.lorvodex.netdiagnose.NetDiagnoseActivity
import com.lorvodex.netdiagnose.NetDiagnoseViewAdapter

/** Diagnoses the edith (API) host and shows its result rows in the activity's edith list. */
class EdithDiagnoser(val activity: NetDiagnoseActivity, tcpPort: Int = 443) : DiagnoseOptions(tcpPort) {
    override fun onResult(host: String, rows: List<Pair<String, String>>) {
        activity.runOnUiThread {
            activity.edithRecyclerView.adapter = NetDiagnoseViewAdapter(activity, rows)
        }
    }
}
