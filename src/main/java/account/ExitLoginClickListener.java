/*
 * Handles the cancel button of the logout dialog. Mode 0, which LogoutDialogHelper passes,
 * dismisses the dialog and records the cancel-click event on the account settings page; any other
 * mode only dismisses the dialog.
 */
package account;

import android.content.DialogInterface;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class ExitLoginClickListener implements DialogInterface.OnClickListener {
	public final int mode;

	public ExitLoginClickListener(int mode) {
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EventTracker tracker;
		TrackEvent2.EventBuilder builder;
		EventType eventType;
		switch (this.mode) {
			case 0:
				// Event 84661 sits beside 84662 for the confirm click and 84660 for the alert
				// impression in the same page's logout flow.
				dialog.dismiss();
				eventType = EventType.CLICK;
				tracker = TrackerFactory.getTracker();
				builder = new TrackEvent2.EventBuilder();
				builder.eventId = 84661;
				builder.pageName = "usercenter_acc_setting";
				builder.eventName = "usercenter_exit_login_cancel_click";
				builder.eventType = eventType;
				tracker.track(builder);
				break;
			default:
				CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
				dialog.dismiss();
		}
	}
}
