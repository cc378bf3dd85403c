/*
 * Parses a config string with the shared Gson into a MutilLanguageConfig and hands the result to
 * LanguageRollbackManager.applyConfig.
 */
package app.resources;

import app.log.AppLog;
import app.config5.StringCallback;

import com.lorvodex.language.MutilLanguageConfig;

public final class LanguageConfigListener implements StringCallback {
    @Override
    public final void accept(String str) {
        try {
            MutilLanguageConfig config = LanguageRollbackManager.gson.fromJson(str, MutilLanguageConfig.class);
            LanguageRollbackManager.applyConfig(config);
        } catch (Throwable throwable) {
             AppLog.logError("SaveMe", "handleConfig", throwable);
        }
    }
}
