/*
 * Static tables from animatable property names to the view updaters that apply them, all built
 * during class initialization, before any lookup. The static block fills the per-name map; the
 * layout names share one handler, and a do-nothing updater stands by for other names.
 */
package app.binding;

import app.nativeview.BaseNativeViewUpdater;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mibeto.effects.AlphaTask;
import mibeto.effects.BackgroundColorTask;
import mibeto.effects.CallbackTask;
import mibeto.effects.CameraTask;
import mibeto.effects.CommitTask;
import mibeto.effects.DispatchTask;
import mibeto.effects.DoubleDispatchTask;
import mibeto.effects.FragmentDispatchTask;
import mibeto.effects.MultiArgTask;
import mibeto.effects.NoOpTask;
import mibeto.effects.PropertyHandler;
import mibeto.effects.StyleTask;
import mibeto.effects.SwitchTask;
import mibeto.effects.TextColorTask;
import mibeto.effects.TextScaleTask;
import mibeto.effects.TranslationPairTask;

/**
 * The updaters ViewUpdater looks up by property name: a dedicated updater per property, the one
 * shared updater for the layout properties, and a fallback that does nothing.
 */
public final class PropertyUpdaters {
    /**
     * Keys are exact strings, dots and hyphens included, so "transform.rotate" and
     * "transform.rotateZ" are distinct keys. HashMap.get returns null for an absent name, the case
     * the generic and fallback updaters cover.
     */
    public static final Map<String, BaseNativeViewUpdater> updaters = new HashMap<>();

    // The layout properties PropertyHandler applies (its ViewActionRunnable cases).
    public static final Set<String> genericProperties = new HashSet<>(Arrays.asList(
            "width", "height", "left", "top", "right", "bottom",
            "marginLeft", "marginTop", "marginRight", "marginBottom",
            "margin.left", "margin.top", "margin.right", "margin.bottom",
            "paddingLeft", "paddingTop", "paddingRight", "paddingBottom",
            "padding.left", "padding.top", "padding.right", "padding.bottom"));

    /**
     * Created once, so any state it keeps is shared by all the layout properties.
     */
    public static final PropertyHandler genericUpdater = new PropertyHandler();

    /**
     * One NoOpTask instance, whose updates change nothing.
     */
    public static final BaseNativeViewUpdater fallbackUpdater = new NoOpTask();

    static {
        // The block puts 15 keys with 14 updater objects, since the two rotate keys share one; no
        // key is put twice, so none replaces another.
        updaters.put("opacity", new AlphaTask());
        updaters.put("transform.translate", new TranslationPairTask());
        updaters.put("transform.translateX", new CameraTask());
        updaters.put("transform.translateY", new MultiArgTask());
        updaters.put("transform.scale", new StyleTask());
        updaters.put("transform.scaleX", new TextScaleTask());
        updaters.put("transform.scaleY", new CommitTask());
        updaters.put("transform.rotateX", new CallbackTask());
        updaters.put("transform.rotateY", new DispatchTask());
        // Only rotate and rotateZ share an instance, so both names update the same way; rotateX
        // and rotateY each have their own.
        SwitchTask rotate = new SwitchTask();
        updaters.put("transform.rotate", rotate);
        updaters.put("transform.rotateZ", rotate);
        // The hyphenated background-color and the plain color are separate keys with separate
        // updaters.
        updaters.put("background-color", new BackgroundColorTask());
        updaters.put("color", new TextColorTask());
        updaters.put("scroll.contentOffsetX", new FragmentDispatchTask());
        updaters.put("scroll.contentOffsetY", new DoubleDispatchTask());
    }

    /**
     * Only the static fields are meant for use, so no instance is made.
     */
    private PropertyUpdaters() {}
}
