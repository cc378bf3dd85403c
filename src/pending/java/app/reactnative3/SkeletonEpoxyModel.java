package app.reactnative3;

import com.airbnb.epoxy.m0_2;

/**
 * Declares no members; all behaviour comes from the superclass.
 */
public final class SkeletonEpoxyModel extends m0_2 {
}
