package app.bootstrap2

import android.content.Context
import app.storage.KeyValueStore
import com.lorvodex.utils.XYUtilsCenter
import hybrid.HybridHandler
import pushlisteners.PushListener

/** The tracker's environment callback that start-up hands the tracker settings. */
class TrackerEnvProvider

/** The app's side of the utils library, installed by start-up. */
class UtilsDelegate : XYUtilsCenter.Delegate

/** The push-state listener start-up registers with the push SDK. */
class PushStateListener : PushListener

/** The app's hybrid handler, registered under "SlytherinApp". */
class AppHybridHandler : HybridHandler

/**
 * The shared track client's settings: the host (the one the network settings keep, as start-up
 * reads it) and the app key (none is in the first commit), made once.
 */
class SharedTrackConfig private constructor() {
    class Values(val host: String, val appKey: String)

    companion object {
        @JvmField
        val instance = SharedTrackConfig()

        @JvmStatic
        @Volatile
        var values: Values? = null

        /** [given] when set; else the values read from the host settings. */
        @JvmStatic
        fun create(context: Context, given: Values?): Values = given ?: Values(
            KeyValueStore.create("host_setting").getString("host", "https://api.service.example").trim(),
            ""
        )
    }
}
