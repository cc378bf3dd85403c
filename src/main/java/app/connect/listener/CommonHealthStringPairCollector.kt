package app.connect.listener

import app.post.ProviderFactory
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment

// Shows the sync error dialog when the status is "1" and a message is present.
internal suspend fun CommonHealthStringPairCollector(status: String, message: String?, fragment: CommonHealthConnectFragment) {
    // A null or empty message shows nothing, even when the status is "1".
    if (status == "1" && message != null && message.isNotEmpty()) {
        fragment.showSyncErrorDialog(message, ProviderFactory(14) as () -> Unit)
    }
}
