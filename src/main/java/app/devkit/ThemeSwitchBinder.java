/*
 * Binds a ThemeSwitchListener to the last SwitchCompat among a view's children each time the
 * devkit action changes, so toggling that switch changes the stored theme. Views that are not
 * ViewGroups, or that hold no switch, get no listener.
 */
package app.devkit;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvodex.devkit.ActionChangedListener;

import java.util.Iterator;

import app.training.ChildViewIterator;

public final class ThemeSwitchBinder implements ActionChangedListener {

    public void onActionChanged(View view) {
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
            // A fresh listener is made on each call and replaces any earlier one on the switch.
            switchCompat.setOnCheckedChangeListener(new ThemeSwitchListener());
        }
    }
}
