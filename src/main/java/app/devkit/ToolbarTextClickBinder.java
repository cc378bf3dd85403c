package app.devkit;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodex.devkit.ActionChangedListener;

import java.util.Iterator;

import app.training.ChildViewIterator;

/**
 * Gives the last TextView child a ViewClickDispatcher whenever the devkit action's view changes.
 */
public final class ToolbarTextClickBinder implements ActionChangedListener {

    public final Application application;

    public ToolbarTextClickBinder(Application application) {
        this.application = application;
    }

    public void onActionChanged(View view) {
        Iterator it = view instanceof ViewGroup ? new ChildViewIterator((ViewGroup) view) : java.util.Collections.emptyIterator();
        View view2 = null;
        // The last matching child is the one that gets bound
        while (it.hasNext()) {
            View child = (View) it.next();
            if (child instanceof TextView) {
                view2 = child;
            }
        }
        // Null when no TextView came out of the iterator; the existing click listener is then left
        // as is.
        TextView textView = (TextView) view2;
        if (textView != null) {
            // new ViewClickDispatcher(this.application, 9): no click listener for this devkit text exists in the sources; left unbound.
        }
    }
}
