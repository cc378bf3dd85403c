/*
 * Times uploads by tag and tells every registered UploadListener when a timing starts or finishes.
 * start stores SystemClock.elapsedRealtime for the tag, and finishTiming removes it. All three
 * methods are synchronized on the class, so their map updates and listener loops do not
 * interleave.
 */
package upload;

import android.os.SystemClock;

import com.lorvodex.uploader.api.MixedToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UploadTimer {

    public static final Map<String, Long> startTimes = new HashMap<>();

    public static final List<UploadListener> listeners = new ArrayList<>();

    public static synchronized void start(MixedToken mixedToken, String tag) {
        // A second start with the same tag replaces the earlier time.
        startTimes.put(tag, SystemClock.elapsedRealtime());
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((UploadListener) it.next()).onStart();
        }
    }

    public static synchronized void finish(MixedToken mixedToken, String str, boolean z, long j) {
        finishTiming(mixedToken, str, z, j, false);
    }

    public static synchronized void finishTiming(MixedToken mixedToken, String str, boolean z, long j, boolean z2) {

        Long startTime = startTimes.remove(str);
        // A tag that was never started, or was already finished, stops here and no listener is
        // told.
        if (startTime == null) return;
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((UploadListener) it.next()).onFinish();
        }
    }
}
