package net.belderix

import android.view.View
import com.lorvodex.netdiagnose.NetDiagnoseActivity

/** "Watch log": shows the diagnosis log panel (Back hides it again). */
class ReportClickListener(val activity: NetDiagnoseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.logScrollView.visibility = View.VISIBLE
    }
}
