/*
 * Abstract Epoxy model base bound to a plain View, adding no members of its own.
 */
package app.reactnative3;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;

public abstract class SkeletonEpoxyModel extends EpoxyModel<View> {
}
