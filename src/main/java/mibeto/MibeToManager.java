/*
 * Wires a view lookup into the platform's finder and property updater, adds an identity unit
 * translator, then binds a JSON expression to a view and returns the token it produced.
 */
package mibeto;

import android.content.Context;
import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;

import kotlin.Pair;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.collections.MapsKt;
import app.binding.DslBindingCore;
import app.view.ViewLookup;

/**
 * Builds a MibeTo platform with view lookup, identity unit translation and property updates,
 * then binds expressions to views.
 */
public final class MibeToManager {

    public final DslBindingCore core;
    /**
     * Replaced on each non-null bind, so it points only at the view from the most recent call and
     * does not keep that view alive.
     */
    public WeakReference<View> targetView;


    public static final class ViewFinderAdapter implements PlatformManager.IViewFinder {

        public final ViewLookup resolver;

        @Override
        public final View findViewBy(String baseViewRef, Object... relativeViews) {
            View v;
            boolean empty = relativeViews.length == 0;
            ViewLookup interested = resolver;
            // A View as the first extra argument wins, and baseViewRef is then searched among that
            // view's children.
            if (!empty && (relativeViews[0] instanceof View)) {
                v = interested.findChildView((View) relativeViews[0], baseViewRef);
                return v;
            }

            // Here baseViewRef only has to be non-empty; the lookup uses the String in the first
            // extra argument, not baseViewRef itself.
            if (baseViewRef != null && (baseViewRef.length() > 0) && relativeViews.length != 0 && (relativeViews[0] instanceof String)) {
                   v = interested.findView((String) relativeViews[0]);
                    return v;
            }

            // Reached with no extra arguments, with a first argument of another type, or with a
            // String argument paired with a null or empty baseViewRef.
            v = null;
            return v;
        }

       public ViewFinderAdapter(ViewLookup interested) {
            this.resolver = interested;
        }
    }

    public MibeToManager(ViewLookup interestedView) {
        PlatformManager.Builder builder = (new PlatformManager.Builder())
                .withViewFinder(new ViewFinderAdapter(interestedView))
                .withDeviceResolutionTranslator(new ResolutionTranslator())
                .withViewUpdater(new ViewUpdater(interestedView))
                ;
        PlatformManager platformManager = builder.build();
        DslBindingCore core = new DslBindingCore(platformManager);
        this.core = core;
    }

    /**
     * Returns a single-entry map under "token". A null view returns an empty map without binding.
     */
    public final Map bind(View view, String json, Map params) {
        if (view == null) {
            return MapsKt.emptyMap();
        }
        WeakReference<View> ref = new WeakReference<>(view);
        this.targetView = ref;
        DslBindingCore core = this.core;
        String token = null;
        if (core != null) {
            DslBindingCore it = core;
            Context context = view.getContext();
            token = it.doBind(context, json, params, new JsCallback(), view);
        }

        Pair[] pairs = new Pair[1];
        // A missing token becomes an empty string, so callers always get the key; a bind that
        // returns abc yields {token=abc}.
        String tokenValue = token == null ? "" : token;
        pairs[0] = new Pair<>("token", tokenValue);
            return MapsKt.mapOf(pairs);

    }

}
