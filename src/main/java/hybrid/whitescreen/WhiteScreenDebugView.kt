package hybrid.whitescreen

import android.app.AlertDialog
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvodex.utils.XYUtilsCenter

/**
 * Debug view of a white-screen check: shows the checked area of the page's capture with the
 * check's details, over the top activity. With no activity on top nothing is shown.
 */
object WhiteScreenDebugView {

    @JvmStatic
    fun show(bitmap: Bitmap, debugText: String) {
        val activity = XYUtilsCenter.activityTracker.getTopActivity() ?: return
        if (activity.isFinishing) return
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(ImageView(activity).apply {
                adjustViewBounds = true
                setImageBitmap(bitmap)
            })
            addView(TextView(activity).apply { text = debugText })
        }
        AlertDialog.Builder(activity)
            .setTitle("White screen check")
            .setView(content)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
