/*
 * Opens the system location settings from a dialog button, using the context of the track client
 * held here; the dialog and the pressed button are not consulted.
 */
package settings;

import android.content.DialogInterface;

import com.lorvodex.redmap.basepoimap.sport.track.client.RedMapTrackClient;

/**
 * The location switch dialog's "open now" button: opens the system location settings.
 */
public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final RedMapTrackClient client;
    public final int kind;

    public OpenSettingsClickListener(RedMapTrackClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // client.context is read when the button is pressed, not when the listener is built.
        SystemSettings.openLocationSettings(client.context);
    }
}
