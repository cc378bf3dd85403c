/*
 * Sends an AnimationFinishEvent for a Lottie view to the React Native event dispatcher for that
 * view's tag, carrying the surface id, view id and the given flag.
 */
package app.lottie.helpers;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.airbnb.lottie.LottieAnimationView;

import animation.AnimationFinishEvent;

public final class LottieEventHelper {

    public static final void dispatchLottieEvent(LottieAnimationView view, boolean playForward) {
        Object contextObj = view.getContext();
        // The view's context must be a ThemedReactContext, else ClassCastException.
        ThemedReactContext context = (ThemedReactContext) contextObj;
        int viewId = view.getId();
        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, viewId);
        // No dispatcher for the tag means no event is sent.
        if (eventDispatcher != null) {
            int surfaceId = context.getSurfaceId();
            AnimationFinishEvent event = new AnimationFinishEvent(surfaceId, view.getId(), playForward);
            eventDispatcher.dispatchEvent(event);
        }
    }
}
