// Stand-in for the Heytap (OPPO) push SDK's reporter (package report), which no registry serves: it
// sends message statistics and exceptions to the vendor's push service; here they go to the log.
package report;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.MessageStat;

import java.util.List;

public final class Reporter {
    private static final String TAG = "PushReporter";

    private Reporter() {
    }

    public static void reportMessageStats(Context context, List<MessageStat> stats) {
        for (MessageStat stat : stats) {
            Log.i(TAG, "message stat " + stat);
        }
    }

    public static void reportException(Throwable throwable) {
        Log.w(TAG, "reported exception", throwable);
    }
}
