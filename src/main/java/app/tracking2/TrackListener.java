package app.tracking2;

import canvas.style.EventType;
import app.template.TemplatePackageSource;

import com.lorvodex.android.sellavel.render.Component;

import java.util.Map;

public interface TrackListener {

    /** A listener that drops every event, for renderers built ahead of display (preloads). */
    TrackListener DEFAULT = (channel, data, time, component) -> { };

    /**
     * 当消息字典被触发时准备数据
     * @param data 需要触发的消息内容
     */
    void onTrack(int channel, final Map<Object, Object> data, Long time, final Component component);

    final class TrackListenerDefaults {
        // Bits 2, 4 and 8 of mask replace data, time and component with null
        public static void dispatch(TrackListener listener, int channel, Map<Object, Object> data, Long time, Component component, EventType type, int mask) {
            // Example: mask 6 passes null data and null time but keeps the component; mask 0
            // passes all three as given.
            listener.onTrack(channel, (mask & 2) != 0 ? null : data, (mask & 4) != 0 ? null : time, (mask & 8) != 0 ? null : component);
        }
    }

    /**
     * Builds one DslTracker for a given template package source.
     */
    interface RequestFactory {
        DslTracker create(final TemplatePackageSource sourceFetcher);
    }

}
