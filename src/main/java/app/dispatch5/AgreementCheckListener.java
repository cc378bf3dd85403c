/*
 * Reports each change of the login agreement checkbox to the shared event tracker as a click
 * event, recording whether the box is now checked; the id chooses the behaviour, and only id 0
 * does anything.
 */
package app.dispatch5;

import android.widget.CompoundButton;

import com.dorbevo.sigma.account.login.LoginEntryActivity;

import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int id;

    public AgreementCheckListener(int i) {
        id = i;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Any id other than 0 ignores the change.
        switch (id) {
            case 0:
                boolean visible = LoginEntryActivity.isLoginEntryVisible;
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                eventBuilder.eventId = 84263;
                eventBuilder.pageName = "onboarding_choose_login";
                eventBuilder.eventName = "onboarding_agreement_button";
                // Checked maps to 1 and unchecked to 2, so a value of 0 never stands for either
                // state.
                eventBuilder.setIntAttribute(z ? 1 : 2, "onboarding_agree_button_selected");
                eventBuilder.eventType = EventType.CLICK;
                tracker.track(eventBuilder);
                return;
            default:
                return;
        }
    }
}
