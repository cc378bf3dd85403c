/*
 * Shows the logout confirmation dialog for an activity through the shared instance. Each call
 * first records two events, the logout click and the alert impression, then builds a dialog with a
 * localized title, message and button labels. The cancel button goes to ExitLoginClickListener in
 * mode 0, which records a cancel click. The confirm button goes to ContextClickListener in mode 0
 * with the activity, which starts logout in that activity's lifecycle scope.
 */
package account;

import androidx.core.content.ContextCompat;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.sellafen.slytherin.biz_common.widget.SimpleDialog;
import com.dorbevo.sigma.account.R;

import app.zalnoren.proto.EventType;
import app.resources.LanguageManager;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class LogoutDialogHelper {
	public static final LogoutDialogHelper instance;

	static {
		instance = new LogoutDialogHelper();
	}

	public final void showLogoutDialog(BaseActivity activity) {
		EventTracker tracker = TrackerFactory.getTracker();
		TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
		builder.eventId = 84659;
		builder.pageName = "usercenter_acc_setting";
		builder.eventName = "usercenter_exit_login_click";
		builder.eventType = EventType.CLICK;
		tracker.track(builder);
		EventTracker alertTracker = TrackerFactory.getTracker();
		TrackEvent2.EventBuilder eventBuilderBuilder = new TrackEvent2.EventBuilder();
		eventBuilderBuilder.eventId = 84660;
		eventBuilderBuilder.pageName = "usercenter_acc_setting";
		eventBuilderBuilder.eventName = "usercenter_exit_login_alert";
		eventBuilderBuilder.eventType = EventType.IMPRESSION;
		alertTracker.track(eventBuilderBuilder);
		// A new dialog is built and shown on each call and no reference to it is kept, so repeated
		// calls show repeated dialogs.
		SimpleDialog.Builder dialogBuilder = new SimpleDialog.Builder(activity);
		dialogBuilder.setMessageColor(ContextCompat.getColor(activity, R.color.setting_dialog_message));
		dialogBuilder.setMessageSize(12.0F);
		dialogBuilder.setButtonPadding(14);
		dialogBuilder.setTitle(LanguageManager.getLocalizedString(R.string.setting_logoutAlertTitle));
		dialogBuilder.setMessage(LanguageManager.getLocalizedString(R.string.setting_logoutAlertMsg));
		dialogBuilder.setNegativeButton(LanguageManager.getLocalizedString(R.string.common_cancel), new ExitLoginClickListener(0));
		dialogBuilder.setPositiveButton(LanguageManager.getLocalizedString(R.string.setting_logout), new ContextClickListener(activity, 0));
		dialogBuilder.build().show();
	}
}
