/*
 * Keeps a set of rendered track ids so that lists can be trimmed to tracks not yet drawn. The two
 * Object fields change meaning by constructor: a kind other than 3 gives a String log tag and an
 * insertion-ordered set, kind 3 gives two hash maps, and the other constructors hold Sentry
 * options or a runtime and a bridge. All three methods cast trackPolylines to Set, and the add and
 * clear methods also cast tag to String, so they need the first form.
 */
package app.map.polygon;

import io.sentry.SentryOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.log.AppLog;
import app.util.CommonUtils;
import dsl.runtime.JsCard;
import dsl.runtime.ModuleBridge;
import kotlin.jvm.functions.Function1;

public class TrackRenderTracker {
    public final Object tag;
    public final Object trackPolylines;

    // kind 3 holds two maps; any other kind tracks rendered track ids under a log tag
    public TrackRenderTracker(int kind) {
        if (kind != 3) {
            this.tag = "RenderedTrackManager";
            this.trackPolylines = new LinkedHashSet<>();
            return;
        }
        this.tag = new HashMap<>();
        this.trackPolylines = new HashMap<>();
    }

    public final void addRenderedTracks(List list) {
        // Each id is stored once; for ["a","b","a"] on an empty set the log shows additions at
        // sizes 1 and 2, then a skip for the second "a".
        for (String trackId : (List<String>) list) {
            Set rendered = (Set) this.trackPolylines;
            boolean added = rendered.add(trackId);
            if (added) {
                AppLog.logDebug((String) this.tag,
                        "\u65b0\u589e\u5df2\u7ed8\u5236\u8dd1\u9053: " + trackId + ", \u5f53\u524d\u603b\u6570: " + rendered.size());
                continue;
            }
            AppLog.logDebug((String) this.tag, "\u8dd1\u9053\u5df2\u5b58\u5728\uff0c\u8df3\u8fc7: ".concat(trackId));
        }
    }

    public final void clearRenderedTracks() {
        Set rendered = (Set) this.trackPolylines;
        // The size is read before clear so the log can report how many ids were removed.
        int size = rendered.size();
        rendered.clear();
        CommonUtils.logMessage("\u6e05\u7a7a\u5df2\u7ed8\u5236\u8dd1\u9053\u8bb0\u5f55\uff0c\u5171\u6e05\u9664: ", size, " \u6761",
                (String) this.tag);
    }

    // keeps only the items whose key has not been rendered yet
    public final List filterUnrendered(List list, Function1 keySelector) {
        Iterable iterable = (Iterable) list;
        ArrayList result = new ArrayList<>();
        // The input list is left unchanged, and kept items stay in their input order.
        for (Object item : iterable) {
            String key = (String) keySelector.invoke(item);
            if (!((Set) this.trackPolylines).contains(key)) {
                result.add(item);
            }
        }
        return result;
    }

    public TrackRenderTracker(SentryOptions options) {
        this.tag = options;
        this.trackPolylines = null;
    }

    public TrackRenderTracker(JsCard runtime, ModuleBridge bridge) {
        this.tag = runtime;
        this.trackPolylines = bridge;
    }
}
