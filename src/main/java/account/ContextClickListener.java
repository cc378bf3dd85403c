/*
 * Handles a dialog button press in one of two ways chosen by mode, and the payload's type must
 * match that mode or the cast throws. Mode 0 treats the payload as the activity: it dismisses the
 * dialog, starts a logout coroutine and records the confirm-click event. Any other mode treats the
 * payload as a no-argument callback, dismisses the dialog and runs the callback when it is not
 * null.
 */
package account;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import app.coroutines.CoroutineLauncher;
import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import kotlin.jvm.functions.Function0;

public final class ContextClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final Object payload;

	public ContextClickListener(Object payload, int mode) {
		this.mode = mode;
		this.payload = payload;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EventTracker tracker;
		TrackEvent2.EventBuilder builder;
		EventType eventType;
		switch (this.mode) {
			case 0:
				AppCompatActivity activity = (AppCompatActivity) this.payload;
				dialog.dismiss();
				// The coroutine runs in the activity's lifecycle scope, so it is cancelled if the
				// activity is destroyed before it finishes.
				CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, (scope, continuation) -> new LogoutCoroutine().doLogout(continuation), 3);
				eventType = EventType.CLICK;
				tracker = TrackerFactory.getTracker();
				builder = new TrackEvent2.EventBuilder();
				builder.eventId = 84662;
				builder.pageName = "usercenter_acc_setting";
				builder.eventName = "usercenter_exit_login_confirm_click";
				builder.eventType = eventType;
				tracker.track(builder);
				break;
			default:
				Function0 callback = (Function0) this.payload;
				CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
				dialog.dismiss();
				if ((callback != null)) {
					callback.invoke();
				}
		}
	}
}
