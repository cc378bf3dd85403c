/*
 * Serves localized strings, giving rollback overrides from LanguageRollbackManager precedence over
 * the app's own resources, and reports the current language from the device locale. Loading the
 * class registers a LanguageConfigListener in the config center's value cache, so rollback configs
 * can reach LanguageRollbackManager once anything touches this class. It also holds shared state
 * for locale changes: a per-locale Resources cache and a thread-safe listener list.
 */
package app.resources;

import app.log.AppLog;
import android.content.Context;
import android.content.res.Resources;


import app.config5.ConfigCenterImpl;
import app.config5.ConfigHolder;

import com.lorvodex.language.RollbackItem;
import com.lorvodex.utils.XYUtilsCenter;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LanguageManager {

    public static final LanguageManager INSTANCE = new LanguageManager();

    public static Context appContext = XYUtilsCenter.getApplication();

    public static final ConcurrentHashMap<Locale, Resources> resourcesCache = new ConcurrentHashMap<>();

    public static final CopyOnWriteArrayList<LocaleChangeListener> listeners = new CopyOnWriteArrayList<>();

    static {
        AppLog.logDebug("SaveMe", "init defaultRollbackConfig: " + LanguageRollbackManager.gson.toJson(LanguageRollbackManager.config));
        ConfigCenterImpl configCenter = ConfigHolder.instance;
        LanguageConfigListener listener = new LanguageConfigListener();
        configCenter.valueCache.put("mutil_language_rollback", listener);
    }

    public static final String getCurrentLanguage() {
        Set<String> localesSet = LocaleResolver.supportedLocales;
        // Only the first locale of the current configuration's list counts, even when the user has
        // several.
        Locale defLocale = LanguageManager.appContext.getResources().getConfiguration().getLocales().get(0);
        return LocaleResolver.resolveDefault(defLocale);
    }

    public static final String getLocalizedString(int resId) {
        // Rollback entries are keyed by resource id; a hit returns the rollback text in place of
        // the resource lookup.
        RollbackItem rollbackItem = LanguageRollbackManager.rollbackMap.get(resId);
        if (rollbackItem != null) {
            return rollbackItem.getLanguage();
        } else {
            return appContext.getString(resId);
        }
    }

    public interface LocaleChangeListener {
        void onLocaleChanged(Locale oldLocale, Locale newLocale, boolean isLocalOnly);
    }
}
