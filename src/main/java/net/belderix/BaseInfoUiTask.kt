package net.belderix

import android.util.Pair
import com.lorvodex.netdiagnose.NetDiagnoseViewAdapter

/** Shows the base info rows (app version, OS, user, carrier, device); runs on the UI thread. */
class BaseInfoUiTask(val collector: NetDiagnoseCollector, val rows: List<Pair<String, String>>) : Runnable {
    override fun run() {
        val activity = collector.activity
        activity.baseInfoRecyclerView.adapter = NetDiagnoseViewAdapter(activity, rows)
    }
}
