// Stand-in for the R1 web kernel SDK's WebSettings (com.xiaohongshu.web.sdk, not served): the system one,
// with the SDK's PluginState names giving the system's values.
package com.xiaohongshu.web.sdk.webkit;

public abstract class WebSettings extends android.webkit.WebSettings {
    public static final class PluginState {
        public static final android.webkit.WebSettings.PluginState ON = android.webkit.WebSettings.PluginState.ON;
        public static final android.webkit.WebSettings.PluginState ON_DEMAND = android.webkit.WebSettings.PluginState.ON_DEMAND;
        public static final android.webkit.WebSettings.PluginState OFF = android.webkit.WebSettings.PluginState.OFF;

        private PluginState() {
        }
    }
}
