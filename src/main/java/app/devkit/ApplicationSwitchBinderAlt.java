/*
 * Does the same as the other application switch binder, but binds a ToggleListener (with the
 * stored Application and kind 1) to the last SwitchCompat among the view's children when the
 * action changes.
 */
package app.devkit;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvodex.devkit.ActionChangedListener;

import java.util.Iterator;

import app.clip.ToggleListener;
import app.training.ChildViewIterator;

public final class ApplicationSwitchBinderAlt implements ActionChangedListener {

    public final Application application;

    public ApplicationSwitchBinderAlt(Application application) {
        this.application = application;
    }

    public void onActionChanged(View view) {
        // A view that is not a ViewGroup gives an empty iterator, so no switch is found and
        // nothing is bound.
        Iterator it = view instanceof ViewGroup ? new ChildViewIterator((ViewGroup) view) : java.util.Collections.emptyIterator();
        View view2 = null;
        // The last matching child is the one that gets bound
        while (it.hasNext()) {
            View child = (View) it.next();
            if (child instanceof SwitchCompat) {
                view2 = child;
            }
        }
        SwitchCompat switchCompat = (SwitchCompat) view2;
        if (switchCompat != null) {
            // Each call sets a new listener, which replaces any listener the switch held before.
            switchCompat.setOnCheckedChangeListener(new ToggleListener(this.application, 1));
        }
    }
}
