/*
 * Hides the fragment's loading dialog once the start request flow completes.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment

class DismissLoadingAction(private val fragment: TrailFragment) {
    suspend fun run() {
        fragment.loadingDialog.dismiss()
    }
}
