/*
 * Dialog button listener whose behaviour depends on type: 0 dismisses the dialog and sends a click
 * tracking event, 1 only dismisses it, and any other value does nothing. The index of the pressed
 * button is ignored.
 */
package app.connect.listener;

import android.content.DialogInterface;

import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0:
                {
                    dialogInterface.dismiss();
                    // The tracking event is sent after dismissal, with fixed page and event names
                    // and the CLICK type.
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent.Builder builder = new TrackEvent.Builder();
                    builder.eventId = 84662;
                    builder.pageName = "usercenter_acc_setting";
                    builder.eventName = "usercenter_exit_login_confirm_click";
                    builder.eventType = EventType.CLICK;
                    tracker.track(builder);
                    return;
                }
            case 1:
                {
                    dialogInterface.dismiss();
                    return;
                }
            default:
                return;
        }
    }

    public DialogClickListener(int type) {
        this.type = type;
    }
}
