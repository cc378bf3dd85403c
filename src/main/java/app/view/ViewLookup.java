/*
 * Contract for attaching and detaching views by integer id and for finding a view, or a child
 * view, by string reference.
 */
package app.view;

import android.view.View;

public interface ViewLookup {

    void attachView(int id, View view);

    void detachView(int id, View view);

    View findView(String ref);

    View findChildView(View parent, String ref);
}
