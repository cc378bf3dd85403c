package skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import java.lang.reflect.Constructor;

public final class ViewFactory {

    /**
     * Prefixes for bare view names. createView uses only the prefix it is passed.
     */
    public static final String[] classPrefixes = new String[]{"android.widget.", "android.view.", "android.webkit."};
    /**
     * Matches the two-argument View constructor, which takes a Context and an AttributeSet.
     */
    public static final Class<?>[] constructorSignature = new Class[]{Context.class, AttributeSet.class};

    /**
     * Creates a view by reflection from its class name, with the prefix put in front of it when the
     * prefix is not null.
     *
     * @return The newly created view, or null if it could not be created
     */
    public static View createView(Context context, String viewName, String prefix, Object[] constructorArgs)
            throws ClassNotFoundException, InflateException {
        Constructor<? extends View> constructor = null;
        Class<? extends View> clazz = null;
        try {
            // 看是否有命名空间
            String className = (prefix != null) ? (prefix + viewName) : viewName;
            // asSubclass throws for classes that are not Views, and the catch turns this into
            // null.
            clazz = context.getClassLoader().loadClass(className).asSubclass(View.class);
            constructor = clazz.getConstructor(constructorSignature);
            constructor.setAccessible(true);
            // constructorArgs must match constructorSignature: a Context, then an AttributeSet.
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            // Any failure to create the view yields null.
            return null;
        }
    }

}
