/*
 * Wraps another focus listener for the brand field. When the field gains focus it first sends one
 * click event (id 107857 on edit_page) through the tracker from TrackerFactory. It then passes
 * every focus change on to the wrapped listener.
 */
package shoe.edit;

import android.view.View;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.zalnoren.proto.EventType;
import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

// Tracks focus on the brand input and forwards the change to the delegate.
public final class BrandEditFocusListener implements View.OnFocusChangeListener {
    /**
     * Supplies the binding whose etBrand view is handed to the delegate.
     */
    public final ShoeEditFragment fragment;
    /**
     * Receives every focus change after tracking, for gain and loss alike.
     */
    public final View.OnFocusChangeListener delegate;

    public BrandEditFocusListener(ShoeEditFragment shoeEditFragment, View.OnFocusChangeListener focusDelegate) {
        this.fragment = shoeEditFragment;
        this.delegate = focusDelegate;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ShoeEditFragment.Companion companion = ShoeEditFragment.Companion;
        ShoeEditFragment fragment = this.fragment;
        View.OnFocusChangeListener nextFocus = this.delegate;
        // Only focus gain is tracked here, unlike the distance listeners, which track on focus
        // loss.
        if (z) {
            EventTracker create = TrackerFactory.getTracker();
            TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
            builder.eventId = 107857;
            builder.pageName = "edit_page";
            builder.eventName = "Running_Shoes_shoe_brand_edit";
            builder.eventType = EventType.CLICK;
            create.track(builder);
        }
        // The delegate gets etBrand from the fragment's binding, not the view argument.
        nextFocus.onFocusChange(fragment.getBinding4().etBrand, z);
    }
}
