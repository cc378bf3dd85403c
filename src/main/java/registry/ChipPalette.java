package registry;

import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ids of the GarreLix views that exist, each held weakly, and the level-change event they send to JS.
 */
public final class ChipPalette {

	public static int nextViewId;
	/**
	 * Views are held weakly, so an entry here never keeps a view alive.
	 */
	public static final Map<Integer, WeakReference<RNGarreLixView>> viewRegistry = new LinkedHashMap<>();

	/**
	 * Sends topLevelChange for the view whose React tag is reactTag; nothing is sent when no live
	 * view has that tag.
	 */
	public static void sendEvent(int reactTag, int level) {
		for (WeakReference<RNGarreLixView> ref : viewRegistry.values()) {
			RNGarreLixView view = ref.get();
			if (view != null && view.getId() == reactTag && view.getContext() instanceof ReactContext) {
				WritableMap event = Arguments.createMap();
				event.putInt("level", level);
				((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class)
						.receiveEvent(reactTag, "topLevelChange", event);
				return;
			}
		}
	}
}
