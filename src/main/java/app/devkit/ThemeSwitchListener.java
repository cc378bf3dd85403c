/*
 * Turns a switch toggle into a theme change: on stores "dark" and off stores "default" under the
 * theme key, then a local broadcast tells in-process receivers.
 */
package app.devkit;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.storage.KeyValueStore;

public final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        KeyValueStore.getDefault().putString2("xhs_theme_type", z ? "dark" : "default");
        // The broadcast is sent after the write, so a receiver that reads the store sees the new
        // value.
        LocalBroadcastManager.getInstance(compoundButton.getContext()).sendBroadcast(new Intent("com.lorvodex.xhs.BROADCAST_ACTION_CHANGE_THEME"));
    }
}
