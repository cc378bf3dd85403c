/*
 * Applies colour and drawable theme attributes to Android view trees, with one SkinManager per
 * skin name kept in a static map. applyThemeToView tags each view with a SkinKey and merges
 * attribute entries from the view, from a default-provider tag and from a string tag. It hands
 * each entry to the SkinAttrHandler registered under its name, then recurses into the view's
 * children. ViewGroups get a layout or hierarchy listener that skins later children with the
 * parent's SkinKey. Activities and observers are held through weak references.
 */
package theme.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvodex.xhstheme.R;

import skinhandler.BackgroundSkinHandler;
import skinhandler.DividerSkinHandler;
import skinhandler.DrawableSkinHandler;
import skinhandler.ImageSkinHandler;
import skinhandler.SkinAttrHandler;
import skinhandler.SkinCustomView;
import skinhandler.SkinItemDecoration;
import skinhandler.TextColorHintSkinHandler;
import skinhandler.TextColorSkinHandler;

import skin.SkinAwareView;
import skin.SkinKey;
import skin.SkinMapProvider;
import skin.SkinTheme;
import skin.ThemeRef;
import skin.Themed;

import theme2.ThemeLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SkinManager {

    /**
     * Used when a view has no skin value tag, so the parsing loop runs zero times.
     */
    public static final String[] EMPTY_STRINGS = new String[0];

    // There are two ways to get a SkinManager instance:
    // 1. The global instance via getInstance(context).
    // 2. Different instances for different skin names.
    public static volatile Map<String, SkinManager> managers = new ConcurrentHashMap<>();

    /**
     * Maps attribute names, as used in skin value tags and SkinMapProvider maps, to the handler
     * that applies them. Both bare and android_-prefixed forms are registered; names without an
     * entry are logged and skipped in applyAttrs.
     */
    public static final HashMap<String, SkinAttrHandler> attrHandlers = new HashMap<>();

    /**
     * applySkin reads only key 0, and only when the requested slot has a SkinThemeSlot.
     */
    public static final HashMap<Integer, Resources.Theme> themeCache = new HashMap<>();

    // skinName -> packageName
    public static final ConcurrentHashMap<String, String> skinNameMap = new ConcurrentHashMap<>(10);

    /**
     * Keyed by slot index; when applySkin finds no entry, it uses the view's own context theme.
     */
    public final SparseArray<SkinThemeSlot> themeSlots = new SparseArray<>();
    /**
     * Final and light; attachActivity applies its skin index.
     */
    public final SkinTheme skinTheme = SkinTheme.SKIN_THEME_LIGHT;

    /**
     * Holds attached activities weakly; containsWeakRef and removeWeakRef prune collected entries
     * as they pass them.
     */
    public final List<WeakReference<?>> weakViews = new ArrayList<>();
    public final List<WeakReference<SkinObserver>> observers = new ArrayList<>();

    public final String skinName;
    public final Resources resources;
    public final String packageName;

    static {
        attrHandlers.put("textColor", new TextColorSkinHandler());
        attrHandlers.put("secondTextColor", new TextColorSkinHandler());
        attrHandlers.put("background", new BackgroundSkinHandler());
        attrHandlers.put("src", new ImageSkinHandler());
        attrHandlers.put("textColorHint", new TextColorHintSkinHandler());

        attrHandlers.put("srcCompat", new ImageSkinHandler());

        attrHandlers.put("android_textColor", new TextColorSkinHandler());
        attrHandlers.put("android_background", new BackgroundSkinHandler());
        attrHandlers.put("android_src", new ImageSkinHandler());
        attrHandlers.put("android_textColorHint", new TextColorHintSkinHandler());
        attrHandlers.put("android_drawableLeft", new DrawableSkinHandler());
        attrHandlers.put("android_drawableRight", new DrawableSkinHandler());
        attrHandlers.put("android_drawableBottom", new DrawableSkinHandler());
        attrHandlers.put("android_drawableTop", new DrawableSkinHandler());
        attrHandlers.put("android_drawableStart", new DrawableSkinHandler());
        attrHandlers.put("android_drawableEnd", new DrawableSkinHandler());
        attrHandlers.put("android_divider", new DividerSkinHandler());
    }

    public interface SkinObserver {
        default void onSkinChange(SkinManager skinManager, int oldResId, int newResId) {
        }
    }

    public SkinManager(String skinName, Resources resources, String packageName) {
        new CopyOnWriteArrayList<>();
        this.skinName = skinName;
        this.resources = resources;
        this.packageName = packageName;
    }

    public final boolean containsWeakRef(Object obj) {
        // Walks from the end so that removing a cleared entry does not shift indices still to be
        // visited. An early match leaves earlier cleared entries for a later call.
        for (int i = weakViews.size() - 1; i >= 0; i--) {
            Object ref = weakViews.get(i).get();
            if (ref == obj) {
                return true;
            } else if (ref == null) {
                weakViews.remove(i);

            }
        }
        return false;
    }

    public final void removeWeakRef(Object obj) {
        // Removes at most one match, the one nearest the end, and prunes cleared entries on the
        // way.
        for (int i = weakViews.size() - 1; i >= 0; i--) {
            Object ref = weakViews.get(i).get();
            if (ref == obj) {
                weakViews.remove(i);
                return;

            } else if (ref == null) {
                weakViews.remove(i);

            }
        }
    }

    /**
     * Guards observers in addObserver and removeObserver.
     */
    public final Object lock = new Object();

    public final void addObserver(SkinObserver ref) {
        synchronized (lock) {
            observers.add(new WeakReference<SkinObserver>(ref));
        }
    }

    /**
     * Removes every entry identical to observer, plus any cleared entries. An exception on one
     * element is swallowed, so the remaining elements are still visited.
     */
    public final void removeObserver(SkinObserver observer) {
        synchronized (lock) {
            Iterator<WeakReference<SkinObserver>> iterator = observers.iterator();
            while (iterator.hasNext()) {
                try {
                    WeakReference<SkinObserver> reference = iterator.next();
                    SkinObserver ref = reference.get();
                    if (ref != null) {
                        if (ref == observer) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                } catch (Throwable throwable) {
                    // ignore
                }
            }
        }
    }

    public final void attachActivity(Activity activity) {
        // The identity check keeps an activity from being recorded twice when it is attached
        // again.
        if (!containsWeakRef(activity)) {
            weakViews.add(new WeakReference<Object>(activity));
        }
        View view = activity.findViewById(android.R.id.content);
        // Skins the content subtree; views already tagged with this name and slot are skipped by
        // applyThemeToView.
        applySkin(skinTheme.getSkin_index(), view);
    }


    public static SkinManager getInstance(Context context) {
        // The application context is used so that the manager's resources are not tied to one
        // activity.
        context = context.getApplicationContext();
        return getInstance("default", context.getResources(), context.getPackageName());
    }

    /**
     * Double-checked creation under the class lock gives one manager per name even when threads
     * race. Once a name exists, later calls return it and ignore the resources and packageName
     * passed in.
     */
    public static SkinManager getInstance(String skinName, Resources resources, String packageName) {
        if (managers.get(skinName) == null) {
            synchronized (SkinManager.class) {
                if (managers.get(skinName) == null) {
                    managers.put(skinName,
                            new SkinManager(skinName, resources, packageName));
                }
            }
        }
        return managers.get(skinName);
    }

    /**
     * Null until getInstance has been called with the name "default", for example through
     * getInstance(Context).
     */
    public static SkinManager getDefault() {
        return managers.get("default");
    }

    /**
     * Returns null when the view has no tag or the tag is of another type; callers treat null as
     * not skinned.
     */
    public static SkinKey getSkinTag(View view) {
        Object tag = view.getTag(R.id.xhs_theme_skin_current);
        if (tag instanceof SkinKey) {
            return (SkinKey) tag;
        }
        return null;
    }

    /**
     * On each layout of a registered group that carries a SkinKey, every child whose tag differs
     * gets the group's slot. The manager named in the key is used, created from the child's
     * application resources if missing. Children that already match cost only a comparison.
     */
    public static final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                if (childCount > 0) {
                    SkinKey skinKey = getSkinTag(viewGroup);
                    if (skinKey == null) {
                        return;
                    }
                    int index;
                    View child;
                    for (int i = 0; i < childCount; i += 1) {
                        child = viewGroup.getChildAt(i);
                        if (!skinKey.equals(getSkinTag(child))) {
                            index = skinKey.index;
                            final Context context = child.getContext().getApplicationContext();
                            Resources resources = context.getResources();
                            String packageName = context.getPackageName();
                            getInstance(skinKey.name, resources, packageName)
                                    .applySkin(index, child);
                        }
                    }
                }
            }
        }
    };

    /**
     * Installed instead of the layout listener on list-like containers. Only additions matter: an
     * added child without the parent's SkinKey is skinned with the parent's slot.
     */
    public static final ViewGroup.OnHierarchyChangeListener hierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {

        @Override
        public void onChildViewAdded(View parent, View child) {
            SkinKey skinKey = getSkinTag(parent);
            if (skinKey != null && !skinKey.equals(getSkinTag(child))) {
                final Context context = child.getContext().getApplicationContext();
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                getInstance(skinKey.name, resources, packageName)
                        .applySkin(skinKey.index, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    };

    /**
     * The theme argument is not read here; each handler works from the ThemeRef and this manager.
     */
    public final void applyAttrs(View view, Resources.Theme theme, SimpleArrayMap<String, ThemeRef> skinAttrs) {
        if (skinAttrs != null) {
            String attrName;
            ThemeRef entity;
            for (int i = 0; i < skinAttrs.size(); i++) {
                attrName = skinAttrs.keyAt(i);
                entity = skinAttrs.valueAt(i);
                // Null values are skipped; a name with no registered handler is logged and the
                // loop continues.
                if (entity != null) {
                    SkinAttrHandler handler = attrHandlers.get(attrName);
                    if (handler == null) {
                        ThemeLog.info("XYSkinManager", "Do not find handler for skin attr name: " + attrName);
                        continue;
                    }
                    handler.apply(this, view, attrName, entity);
                    view.invalidate();
                }
            }
        }
    }

    public final void applySkin(int slot, View view) {
        if (view == null) {
            return;
        }
        SkinThemeSlot slotEntity = themeSlots.get(slot);
        final Resources.Theme theme;
        // With no slot entry, the view's context theme is used. With an entry, the cached theme
        // under key 0 is required, and its absence throws.
        if (slotEntity == null) {
            theme = view.getContext().getTheme();
        } else {
            theme = themeCache.get(0);
            if (theme == null) {
                throw new NullPointerException();
            }
        }

        applyThemeToView(view, slot, theme);
    }

    /**
     * Falls back to this manager's packageName when the skin name has no mapping.
     */
    public final String resolveResourceName(String skinName) {
        String pkg = skinNameMap.get(skinName);
        return pkg == null ? packageName : pkg;
    }

    public final void applyThemeToView(View view, int slot, Resources.Theme theme) {
        SkinKey entity = getSkinTag(view);
        String skinName = this.skinName;
        // Stops when the view already carries this name and slot. This also skips the whole
        // subtree and keeps listener-triggered passes from redoing work.
        if (entity != null && entity.index == slot && Objects.equals(entity.name, skinName)) {
            return;
        }
        // The tag is set before any attribute is applied, so a view whose application throws below
        // still counts as skinned on later passes.
        view.setTag(R.id.xhs_theme_skin_current, new SkinKey(skinName, slot));

        if (view instanceof SkinAwareView) {
            ((SkinAwareView) view).onSkinChanged();
        }

        String[] arrays;
        String val = (String) view.getTag(R.id.xhs_theme_skin_value);

        if (val != null && !val.isEmpty()) {
            // Entries are separated by '|': "textColor:colA-main|background:bgB-main" gives two
            // entries.
            arrays = val.split("\\|");
        } else {
            arrays = EMPTY_STRINGS;
        }

        SimpleArrayMap<String, ThemeRef> skinAttrs;

        if (view instanceof SkinMapProvider) {
            // Copied into a new map, so the puts below do not write into the view's own map.
            skinAttrs = new SimpleArrayMap<>(((SkinMapProvider) view).getSkinMap());
        } else {
            skinAttrs = null;
        }

        // Default attributes provided through the view tag
        SkinMapProvider provider = (SkinMapProvider) view.getTag(R.id.xhs_theme_skin_default_attr_provider);
        // Merge order sets precedence: default-provider entries overwrite the view's own map, and
        // entries parsed from the tag overwrite both.
        if (provider != null) {
            if (skinAttrs != null) {
                skinAttrs.putAll(provider.getSkinMap());
            } else {
                skinAttrs = new SimpleArrayMap<>(provider.getSkinMap());
            }
        } else if (skinAttrs == null) {
            skinAttrs = new SimpleArrayMap<>(arrays.length);
        }

        String[] group;
        String[] parts;
        String attrName;
        String attrId, slotName;
        int attrResId;

        // Each entry has the form "attrName:attrId-slotName"
        for (String s : arrays) {
            group = s.split(":");
            // An entry needs exactly one colon; "a:b:c" splits into three parts and is skipped.
            if (group.length != 2) {
                continue;
            }
            attrName = group[0].trim();
            if (TextUtils.isEmpty(attrName)) {
                continue;
            }

            // Only the first two dash-separated parts are used: "bg-main-x" gives attrId "bg" and
            // slotName "main".
            parts = group[1].trim().split("-");
            if (parts.length < 2) {
                ThemeLog.info("XYSkinManager", "Failed to get attr id from name: " + group[1]);
                continue;
            }
            attrId = parts[0];
            slotName = parts[1];

            // Looked up in this manager's resources and package, not the view's; getIdentifier
            // returns 0 when no attribute has that name.
            attrResId = resources.getIdentifier(attrId, "attr", packageName);
            if (attrResId == 0) {
                ThemeLog.info("XYSkinManager", "Failed to get attr id from name: " + group[1]);
                continue;
            }

            skinAttrs.put(attrName, new ThemeRef(attrResId, slotName));
        }

        try {
            // A SkinCustomView skins itself, and the collected attribute map is not applied to it.
            if (view instanceof SkinCustomView) {
                ((SkinCustomView) view).applySkin();
            } else {
                applyAttrs(view, theme, skinAttrs);
            }
            if (view instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) view;
                int count = rv.getItemDecorationCount();
                SkinItemDecoration itemDecoration;
                for (int idx = 0; idx < count; idx += 1) {
                    Object obj = rv.getItemDecorationAt(idx);
                    // Only decorations implementing SkinItemDecoration are reskinned.
                    if (obj instanceof SkinItemDecoration) {
                        itemDecoration = (SkinItemDecoration) obj;
                        itemDecoration.applySkin();
                    }
                }
            }
        } catch (Throwable e) {
            // The error is logged and swallowed, so the recursion into children below still runs.
            ThemeLog.error("XYSkinManager", e, "applyTheme error");
            boolean themeChanged = SkinThemeState.themeChanged;
            view.getContext();
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // RecyclerView, ViewPager, AdapterView and classes annotated with Themed get the
            // hierarchy listener, which reacts to added children. Other groups get the layout
            // listener, which rechecks every child on each layout.
            boolean isCustomHandleLayout = viewGroup instanceof RecyclerView ||
                    viewGroup instanceof ViewPager ||
                    viewGroup instanceof AdapterView ||
                    viewGroup.getClass().isAnnotationPresent(Themed.class);
            if (isCustomHandleLayout) {
                // setOnHierarchyChangeListener replaces any hierarchy listener the group already
                // had.
                viewGroup.setOnHierarchyChangeListener(hierarchyChangeListener);
            } else {
                viewGroup.addOnLayoutChangeListener(layoutChangeListener);
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Children receive the same slot and theme, and each one stops early if it is
                // already tagged.
                applyThemeToView(viewGroup.getChildAt(i), slot, theme);
            }
        }
    }

    /**
     * Carries no data; applySkin only checks whether a slot has an entry.
     */
    public final class SkinThemeSlot {

    }
}
