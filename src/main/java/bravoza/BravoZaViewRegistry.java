/*
 * Static registry that maps numeric ids to weakly held RNBravoZaView instances, with a counter for
 * handing out ids.
 */
package bravoza;

import com.dorbevo.sigma.compose.view.RNBravoZaView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BravoZaViewRegistry {

	public static int nextViewId;
	public static final Map<Integer, WeakReference<RNBravoZaView>> views = new LinkedHashMap<>();
}
