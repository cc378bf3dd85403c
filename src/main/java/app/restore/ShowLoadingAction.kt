/*
 * Logs that the start request is beginning, then shows the fragment's loading dialog.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment
import logging.Logger

class ShowLoadingAction(private val fragment: TrailFragment) {
    suspend fun run() {
        Logger.info("TrailFragment", "sport/start start request")
        fragment.loadingDialog.show()
    }
}
