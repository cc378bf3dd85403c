/*
 * Creates views during layout inflation. It asks the activity's AppCompat delegate first, and
 * otherwise builds the class from the tag name itself. While the theme has changed, each TextView
 * gets the app font unless its XML disables it or it is a TextTokenCustomView. ViewTokenHandler
 * then receives the attributes of every view created. The activity is held weakly, so the factory
 * does not keep it alive.
 */
package theme;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.attr.ViewTokenHandler;

import com.lorvodex.xhstheme.view.texttoken.view.TextTokenCustomView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import skin.ViewFactory;

import app.font.FontLoader;
import theme.skin.SkinThemeState;

import theme2.SkinResources;

public final class ThemeViewFactory implements LayoutInflater.Factory2 {

    public final WeakReference<Activity> activityRef;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // With no parent given, delegates to the four-argument method using a null parent.
        return this.onCreateView(null, name, context, attrs);
    }

    public ThemeViewFactory(final AppCompatActivity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public View onCreateView(final View parent, String name, final Context context, final AttributeSet set) {
        final Reference<Activity> activityRef = this.activityRef;
        Activity activity;
        View createView;
        // A cleared reference or an activity that is not an AppCompatActivity skips the delegate
        // and goes to the fallback.
        if (activityRef != null && (activity = activityRef.get()) instanceof AppCompatActivity) {
            createView = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, set);
        } else {
            createView = null;
        }
        if (createView == null) {
            final boolean lightThemeCached2 = SkinThemeState.lightThemeCached;
            // A "view" tag names its real class in the class attribute. If that attribute is
            // missing, the name becomes null, the call below throws inside the try, and the result
            // is null.
            if (name.equals("view")) {
                name = set.getAttributeValue(null, "class");
            }
            final Object[] constructorArgs = new Object[2];
            try {
                constructorArgs[0] = context;
                constructorArgs[1] = set;
                if (-1 == name.indexOf('.')) {
                    // A bare class name: try each framework package prefix in turn
                    for (int i = 0; i < 3; i++) {
                        final String[] classPrefixes = ViewFactory.classPrefixes;
                        // The first non-null view among the three prefixes is kept.
                        createView = ViewFactory.createView(context, name, classPrefixes[i], constructorArgs);
                        if (createView != null) {
                            break;
                        }
                    }
                } else {
                    createView = ViewFactory.createView(context, name, null, constructorArgs);
                }
            } catch (Exception e) {
                createView = null;
            } finally {
                constructorArgs[0] = null;
                constructorArgs[1] = null;
            }
        }
        if (createView == null) {
            // Null tells the inflater to create the view by its own means.
            return null;
        }
        if (createView instanceof TextView && SkinThemeState.themeChanged) {
            createView.getContext();
            final List<String> ignoredAttributes = SkinResources.ignoredAttributes;
            boolean fontDisabled = false;
            // Scans the XML attributes for xhs_theme_font_disable set to "true", stopping at the
            // first match.
            for (int i = 0; i < set.getAttributeCount(); i++) {
                final String attributeName = set.getAttributeName(i);
                final String attributeValue = set.getAttributeValue(i);
                if ("xhs_theme_font_disable".equals(attributeName) && "true".equals(attributeValue)) {
                    fontDisabled = true;
                    break;
                }
            }
            final boolean isTokenView = createView instanceof TextTokenCustomView;
            int n = 0;
            if (isTokenView) {
                n = 1;
            }
            // Trace: a plain TextView has n = 0 and gets the font unless it is disabled. A token
            // view has n = 1, and the else branch requires it not to be a token view, so it never
            // gets the font here.
            if (n == 0) {
                if (!fontDisabled) {
                    FontLoader.applyFont((TextView) createView);
                }
            } else if (!fontDisabled && !isTokenView) {
                FontLoader.applyFont((TextView) createView);
            }
        }
        final boolean lightThemeCached = SkinThemeState.lightThemeCached;
        // Runs for every view returned, whether or not it was themed.
        ViewTokenHandler.INSTANCE.applyAttributes(createView, set);
        return createView;
    }
}
