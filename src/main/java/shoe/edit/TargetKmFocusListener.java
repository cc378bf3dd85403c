/*
 * Sits between the retirement-distance field and another focus listener, reading etRetireKm
 * through the fragment's binding. When focus leaves, it parses the field's text, sends event
 * 107858 with the number as target_km, and then calls the wrapped listener. When focus arrives it
 * only forwards.
 */
package shoe.edit;

import android.text.Editable;
import android.view.View;

import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

// On focus loss, tracks the entered target distance, then forwards the change to the delegate.
public final class TargetKmFocusListener implements View.OnFocusChangeListener {
    public final ShoeEditFragment fragment;
    public final View.OnFocusChangeListener delegate;

    public TargetKmFocusListener(ShoeEditFragment shoeEditFragment, View.OnFocusChangeListener focusDelegate) {
        this.fragment = shoeEditFragment;
        this.delegate = focusDelegate;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ShoeEditFragment.Companion companion = ShoeEditFragment.Companion;
        ShoeEditFragment fragment = this.fragment;
        View.OnFocusChangeListener nextFocus = this.delegate;
        // Tracking on focus loss records the value the user left in the field, one event per exit.
        if (!z) {
            Editable text = fragment.getBinding4().etRetireKm.getText();
            // Falls back to 0 for null, blank or non-numeric text. For example, "300" gives 300.0
            // and "3OO" gives 0.
            double valueOf = 0.0d;
            if (text != null) {
                String trim = kotlin.text.StringsKt.trim(text.toString()).toString();
                Double parsed = kotlin.text.StringsKt.toDoubleOrNull(trim);
                if (parsed != null) {
                    valueOf = parsed.doubleValue();
                }
            }
            EventTracker create = TrackerFactory.getTracker();
            TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
            builder.eventId = 107858;
            builder.pageName = "edit_page";
            builder.eventName = "Running_Shoes_shoe_target_km_edit";
            builder.eventType = EventType.CLICK;
            // The double is truncated toward zero before sending, so 499.9 becomes 499.
            builder.putParam((int) valueOf, "target_km");
            create.track(builder);
        }
        // The delegate sees every change, and is passed etRetireKm instead of the view argument.
        nextFocus.onFocusChange(fragment.getBinding4().etRetireKm, z);
    }
}
