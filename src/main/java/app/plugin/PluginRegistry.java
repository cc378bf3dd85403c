/*
 * Maps plugin names to groups of SPI models and finds the first plugin whose model implements a
 * given interface with a matching alias. HashMap iteration order decides which name is returned
 * when several plugins match.
 */
package app.plugin;

import android.text.TextUtils;

import com.lorvodex.rs.pluginsupport.model.SpiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PluginRegistry {

	public final PluginRegistry instance = SingletonHolder.INSTANCE;

	public final Map<String, ProviderGroup> providers = new HashMap<>();

	public PluginRegistry() {
		new AtomicBoolean(false);
	}

	public String findPluginName(String interfaceClassName, String extraAlias) {

		// A null alias is treated as empty, so the equals call below never runs on null.
		if (extraAlias == null) extraAlias = "";

		for (Map.Entry<String, ProviderGroup> entry : providers.entrySet()) {
			ProviderGroup group = entry.getValue();
			for (SpiModel model : group.models) {
				boolean isInterfaceMatch = model.interfaces.contains(interfaceClassName);
				// Two empty aliases match, a null model alias counting as empty; otherwise the
				// strings must be equal, so "" against model alias "x" fails.
				boolean isAliasMatch = TextUtils.isEmpty(extraAlias) && TextUtils.isEmpty(model.alias) ? true : extraAlias.equals(model.alias);
				if (isInterfaceMatch && isAliasMatch) {
					return entry.getKey();
				}
			}
		}
		return null;
	}

	public static final class ProviderGroup {
		public final ArrayList<SpiModel> models = new ArrayList<>();

		public ProviderGroup() {
			new ArrayList<>();
		}
	}

	public static final class SingletonHolder {
		public static final PluginRegistry INSTANCE = new PluginRegistry();
	}
}
