/*
 * Dialog button handler that saves a developer-entered dev server host and reloads the React
 * Native bundle from it. On click it trims the field's text. If anything remains, it stores the
 * host with port 8081 under debug_http_host and commits. It then asks the activity's
 * DevSupportManager to reload its settings and after that to reload the JS. Null or blank input
 * does nothing.
 */
package app.reactnative3;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.lorvodex.xhsreactnative.ui.ReactDevView;

import numeric.StringUtils;

public final class DevHostSaveListener implements DialogInterface.OnClickListener {
    public final AppCompatEditText hostInput;
    public final SharedPreferences.Editor prefsEditor;
    public final ReactDevView devView;

    public DevHostSaveListener(AppCompatEditText hostInput, SharedPreferences.Editor prefsEditor, ReactDevView devView) {
        this.hostInput = hostInput;
        this.prefsEditor = prefsEditor;
        this.devView = devView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppCompatEditText appCompatEditText = this.hostInput;
        SharedPreferences.Editor editor = this.prefsEditor;
        ReactDevView reactDevView = this.devView;
        Editable editable = appCompatEditText.getText();
        if (editable != null) {
            // Example: "  myhost " becomes "myhost" and is stored as "myhost:8081".
            String host = StringUtils.trim(String.valueOf(editable)).toString();
            if (host.length() > 0) {
                // Any Throwable from saving or reloading is caught and ignored, so the click never
                // propagates an exception; a failure after commit leaves the new host stored
                // without a reload.
                try {
                    // Point the dev server at the entered host on the Metro port, then reload.
                    editor.putString("debug_http_host", host.concat(":8081"));
                    // commit writes synchronously, so the value is stored before the reload calls
                    // below run.
                    editor.commit();
                    ReactInstanceManager reactInstanceManager = reactDevView.getMReactInstanceManager();
                    if (reactInstanceManager != null) {
                        DevSupportManager devSupportManager = reactInstanceManager.getDevSupportManager();
                        if (devSupportManager != null) {
                            devSupportManager.reloadSettings();
                        }
                    }
                    // The instance manager is looked up again, so each of the two reload steps is
                    // skipped on its own when either manager is null.
                    ReactInstanceManager reactInstanceManager2 = reactDevView.getMReactInstanceManager();
                    if (reactInstanceManager2 != null) {
                        DevSupportManager devSupportManager2 = reactInstanceManager2.getDevSupportManager();
                        if (devSupportManager2 != null) {
                            devSupportManager2.handleReloadJS();
                        }
                    }
                } catch (Throwable unused) {
                }
            }
        }
    }
}
