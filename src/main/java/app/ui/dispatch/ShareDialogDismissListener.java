/*
 * Dismiss listener for the share dialog that dispatches a shareChannelDialogClosed cross-platform
 * event with an empty payload each time the dialog closes.
 */
package app.ui.dispatch;

import android.content.DialogInterface;

import com.sellafen.slytherin.share.dialog.ShareDialog;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import app.download7.CrossPlatformEventBridge;

public final class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ShareDialog dialog;

    public ShareDialogDismissListener(ShareDialog shareDialog) {
        this.dialog = shareDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ShareDialog shareDialog = this.dialog;
        int defaultIndex = ShareDialog.DEFAULT_INDEX;

        CrossPlatformEventBridge crossPlatformEventBridge = CrossPlatformEventBridge.instance;
        // Runs on every dismissal, including programmatic dismiss calls, not only when the user
        // cancels.
        CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("shareChannelDialogClosed", ""));
    }
}
