package net.belderix

import android.util.Pair
import com.lorvodex.netdiagnose.NetDiagnoseViewAdapter

/** Shows the network info rows (connected, network type, DNS servers); runs on the UI thread. */
class NetInfoUiTask(val collector: NetDiagnoseCollector, val rows: List<Pair<String, String>>) : Runnable {
    override fun run() {
        val activity = collector.activity
        activity.netInfoRecyclerView.adapter = NetDiagnoseViewAdapter(activity, rows)
    }
}
