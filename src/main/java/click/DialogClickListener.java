package click;

import android.content.DialogInterface;

import com.lorvodex.redmap.basepoimap.sport.track.client.RedMapTrackClient;

import settings.SystemSettings;

/**
 * The location permission dialog's "open now" button: opens the app's permission page. The dialog
 * stays open (its params keep it on positive), so the user comes back to it.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final RedMapTrackClient client;
    public final int kind;

    public DialogClickListener(RedMapTrackClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemSettings.instance.openAppPermissionPage(client.context);
    }
}
