/*
 * A framework Transition that animates a TextView's text size between two scenes. For each scene
 * it stores the view's pixel text size under a font-size key, along with a ViewSnapshot object.
 * createAnimator reads the start and end sizes, converts them to sp and returns an ObjectAnimator
 * that drives the TextView's textSize property from one to the other. The transition targets only
 * TextViews, and it makes no animator when either scene lacks a captured size.
 */
package com.ixrara.slytherin.core.widget.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChangeTextSize extends Transition {
    /**
     * Returned by getTransitionProperties. Naming only the font-size key means this is the only
     * entry compared when the framework checks whether a target changed.
     */
    public final static String[] TRANSITION_PROPERTIES = {
            "TextResize:fontSize"
    };

    /**
     * Stores the text size and a snapshot of the target TextView in the given values.
     */
    public final void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Non-TextViews leave the values map empty, so createAnimator later finds no sizes and
        // returns null.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        // getTextSize is already in pixels, after density and font scale are applied.
        float fontSize = textView.getTextSize();
        transitionValues.values.put("TextResize:fontSize", fontSize);
        ViewSnapshot viewSnapshot = new ViewSnapshot(textView);
        transitionValues.values.put("TextResize:data", viewSnapshot);
    }

    public ChangeTextSize() {
        // Limits the transition to TextView and its subclasses. The XML constructor adds the same
        // target.
        addTarget(TextView.class);
    }

    public ChangeTextSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTarget(TextView.class);
    }

    @Override
    public final String[] getTransitionProperties() {
        return TRANSITION_PROPERTIES;
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public final Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // One side is null when the view is present in only one scene. Such appear and disappear
        // cases get no animation.
        if (startValues == null || endValues == null) {
            return null;
        }
        // The TextView target filter limits which views reach this method.
        final TextView textView = (TextView) endValues.view;
        final Float startSize = (Float) startValues.values.get("TextResize:fontSize");
        final Float endSize = (Float) endValues.values.get("TextResize:fontSize");
        // A size is missing when captureValues skipped the view.
        if (startSize == null || endSize == null) {
            return null;
        }
        // getTextSize is in pixels, but the "textSize" property setter treats its value as sp.
        // Each size is divided by scaledDensity and kept as a fraction. For
        // example, 40px at scaledDensity 3 gives 13.33.
        return ObjectAnimator.ofPropertyValuesHolder(
                textView,
                PropertyValuesHolder.ofFloat(
                        "textSize",
                        startSize / Resources.getSystem().getDisplayMetrics().scaledDensity,
                        endSize / Resources.getSystem().getDisplayMetrics().scaledDensity
                )
        );
    }

    public static final class ViewSnapshot {

        public ViewSnapshot(TextView textView) {
            textView.getPaddingLeft();
            textView.getPaddingTop();
            textView.getPaddingRight();
            textView.getPaddingBottom();

            textView.getWidth();
            textView.getHeight();
            textView.getGravity();
            textView.getCurrentTextColor();
        }
    }
}
