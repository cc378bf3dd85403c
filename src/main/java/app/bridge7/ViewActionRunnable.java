/*
 * Wraps one of three deferred actions in a Runnable. The constructor that was called picks the
 * action and stores it in fourth. Mode 1 writes an int into a named position, size, margin or
 * padding property of a View. Mode 2 reports an error to a share callback with the session id, two
 * fixed codes and a fixed message. Mode 0 keeps its arguments, but run() returns without reading
 * them. Each constructor sets all five final fields together, so the casts in run() match the
 * types the chosen constructor stored.
 */
package app.bridge7;

import android.view.View;
import android.view.ViewGroup;

import mibeto.effects.PropertyHandler;
import app.share6.ShareSession;
import app.view.ViewLookup;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class ViewActionRunnable implements Runnable {
    /**
     * Holds the property name in mode 1, the share callback in mode 2, and the event object in
     * mode 0.
     */
    public final Object first;

    /**
     * Holds the int value to apply in mode 1, the first error code passed to onError2 in mode 2,
     * and the int argument in mode 0.
     */
    public final int second;

    /**
     * Holds the PropertyHandler in mode 1, the ShareSession in mode 2, and the Function1 in mode
     * 0.
     */
    public final Object third;

    // Selects which action run() performs.
    public final int fourth;

    /**
     * Builds mode 2. The callback may be null, and run() then does nothing, but the session must
     * be non-null because run() reads its sessionId.
     */
    public ViewActionRunnable(XhsShareCallback xhsShareCallback, ShareSession shareSession) {
        this.fourth = 2;
        this.first = xhsShareCallback;
        this.third = shareSession;
        this.second = -20100007;
        this.extra = "Last share not over yet!!";
    }

    /**
     * Holds the target View in mode 1, the error message String in mode 2, and the Consumer in
     * mode 0.
     */
    public final Object extra;

    /**
     * Builds mode 1. The view must be non-null for any recognised property name, because every
     * branch calls methods on it. The handler is only read for width and height, where it must
     * also be non-null.
     */
    public ViewActionRunnable(String str, PropertyHandler propertyHandler, View view, int i) {
        this.fourth = 1;
        this.first = str;
        this.third = propertyHandler;
        this.extra = view;
        this.second = i;
    }

    /**
     * Builds mode 0. run() returns at once for this mode, so the stored values are never read.
     */
    public ViewActionRunnable(Object event, int i, Function1 function1, Consumer consumer) { // event: the unserved Samsung Health SDK's minified s1_2
        this.fourth = 0;
        this.first = event;
        this.second = i;
        this.third = function1;
        this.extra = consumer;
    }

    /**
     * Dispatches on fourth. Any value other than 0 or 1 falls to the default branch, which is
     * where mode 2 runs.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.fourth) {
            case 0:
                // was the unserved Samsung Health SDK's minified s1_2.a(...) (an R8-merged lambda): no target exists, and only modes 1 and 2 are ever built
                return;
            case 1:
                String str = (String) this.first;
                PropertyHandler propertyHandler = (PropertyHandler) this.third;
                int i = this.second;
                int i2 = PropertyHandler.DEFAULT_CODE;
                // A switch on a null String throws NullPointerException, so a null name has to end
                // the action here.
                if (str == null) {
                    return;
                }
                View view = null;
                View view2 = (View) this.extra;
                // Applies the value to the view property named by str.
                switch (str) {
                    case "left":
                        // The view is shifted by the difference rather than placed directly, which
                        // keeps its width. For example, with i = 40 and getLeft() = 10, the view
                        // moves right by 30. Its layout params are not touched.
                        int left = i - view2.getLeft();
                        if (left != 0) {
                            view2.offsetLeftAndRight(left);
                            return;
                        }
                        return;
                    case "width":
                        // When the handler has a listener, the width is handed to detachView and
                        // the layout params are left alone.
                        ViewLookup viewLookup = propertyHandler.listener;
                        if (viewLookup != null) {
                            viewLookup.detachView(i, view2);
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                        if (layoutParams != null) {
                            // An unchanged width returns early, so no layout params are reassigned
                            // and no layout is requested.
                            if (layoutParams.width == i) {
                                return;
                            }
                            layoutParams.width = i;
                            view2.setLayoutParams(layoutParams);
                            // Only a ViewGroup parent gets requestLayout. A view with no parent,
                            // or with a non-ViewGroup parent, just keeps the new params.
                            Object parent = view2.getParent();
                            if (parent instanceof ViewGroup) {
                                view = (ViewGroup) parent;
                            }
                            if (view != null) {
                                view.requestLayout();
                                return;
                            }
                            return;
                        }
                        // With no params yet, new ones are made from the current height. Before
                        // the first layout pass getHeight() is 0, so the new params hold a height
                        // of 0.
                        view2.setLayoutParams(new ViewGroup.LayoutParams(i, view2.getHeight()));
                        view2.requestLayout();
                        return;
                    case "right":
                        Object parent2 = view2.getParent();
                        if (parent2 instanceof ViewGroup) {
                            view = (ViewGroup) parent2;
                        }
                        if (view != null) {
                            // Here i is the gap to the parent's right edge, turned into a target
                            // left position. For example, a parent 500 wide, a view 100 wide and i
                            // = 20 give a target left of 380. If the current left is 300, the view
                            // shifts by 80. Without a ViewGroup parent nothing moves.
                            int width = (view.getWidth() - view2.getWidth()) - i;
                            int left2 = width - view2.getLeft();
                            if (left2 != 0) {
                                view2.offsetLeftAndRight(left2);
                                return;
                            }
                            return;
                        }
                        return;
                    case "height":
                        // Works like width, but passes the value to attachView and changes the
                        // height field. With no params, it falls back to the current width.
                        ViewLookup viewLookup3 = propertyHandler.listener;
                        if (viewLookup3 != null) {
                            viewLookup3.attachView(i, view2);
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
                        if (layoutParams2 != null) {
                            if (layoutParams2.height == i) {
                                return;
                            }
                            layoutParams2.height = i;
                            view2.setLayoutParams(layoutParams2);
                            Object parent3 = view2.getParent();
                            if (parent3 instanceof ViewGroup) {
                                view = (ViewGroup) parent3;
                            }
                            if (view != null) {
                                view.requestLayout();
                                return;
                            }
                            return;
                        }
                        view2.setLayoutParams(new ViewGroup.LayoutParams(view2.getWidth(), i));
                        view2.requestLayout();
                        return;
                    case "bottom":
                        Object parent4 = view2.getParent();
                        if (parent4 instanceof ViewGroup) {
                            view = (ViewGroup) parent4;
                        }
                        if (view != null) {
                            // Here i is the gap to the parent's bottom edge. For example, a parent
                            // 800 high, a view 200 high and i = 50 give a target top of 550. If
                            // the current top is 600, the view shifts by -50.
                            int height = (view.getHeight() - view2.getHeight()) - i;
                            int top = height - view2.getTop();
                            if (top != 0) {
                                view2.offsetTopAndBottom(top);
                                return;
                            }
                            return;
                        }
                        return;
                    case "top":
                        // Moves the view vertically by the difference, the same way left moves it
                        // horizontally.
                        int top2 = i - view2.getTop();
                        if (top2 != 0) {
                            view2.offsetTopAndBottom(top2);
                            return;
                        }
                        return;
                    case "marginLeft":
                    case "margin.left":
                        ViewGroup.LayoutParams layoutParams3 = view2.getLayoutParams();
                        // Existing margin params are changed in place and then set again, so the
                        // view takes up the new margin.
                        if (layoutParams3 instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams3).leftMargin = i;
                            view2.setLayoutParams(layoutParams3);
                            return;
                        } else if (layoutParams3 != null) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams3.width, layoutParams3.height);
                            marginLayoutParams.leftMargin = i;
                            view2.setLayoutParams(marginLayoutParams);
                            return;
                        } else {
                            return;
                        }
                    case "marginTop":
                    case "margin.top":
                        ViewGroup.LayoutParams layoutParams4 = view2.getLayoutParams();
                        if (layoutParams4 instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams4).topMargin = i;
                            view2.setLayoutParams(layoutParams4);
                            return;
                        } else if (layoutParams4 != null) {
                            ViewGroup.MarginLayoutParams marginLayoutParams2 = new ViewGroup.MarginLayoutParams(layoutParams4.width, layoutParams4.height);
                            marginLayoutParams2.topMargin = i;
                            view2.setLayoutParams(marginLayoutParams2);
                            return;
                        } else {
                            return;
                        }
                    case "marginRight":
                    case "margin.right":
                        ViewGroup.LayoutParams layoutParams5 = view2.getLayoutParams();
                        if (layoutParams5 instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams5).rightMargin = i;
                            view2.setLayoutParams(layoutParams5);
                            return;
                        } else if (layoutParams5 != null) {
                            ViewGroup.MarginLayoutParams marginLayoutParams3 = new ViewGroup.MarginLayoutParams(layoutParams5.width, layoutParams5.height);
                            marginLayoutParams3.rightMargin = i;
                            view2.setLayoutParams(marginLayoutParams3);
                            return;
                        } else {
                            return;
                        }
                    case "marginBottom":
                    case "margin.bottom":
                        ViewGroup.LayoutParams layoutParams6 = view2.getLayoutParams();
                        if (layoutParams6 instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams6).bottomMargin = i;
                            view2.setLayoutParams(layoutParams6);
                            return;
                        } else if (layoutParams6 != null) {
                            ViewGroup.MarginLayoutParams marginLayoutParams4 = new ViewGroup.MarginLayoutParams(layoutParams6.width, layoutParams6.height);
                            marginLayoutParams4.bottomMargin = i;
                            view2.setLayoutParams(marginLayoutParams4);
                            return;
                        } else {
                            return;
                        }
                    case "paddingLeft":
                    case "padding.left":
                        // The other three padding edges are read back, so only the named edge
                        // changes. Each padding name accepts both the camel-case and the dotted
                        // spelling.
                        view2.setPadding(i, view2.getPaddingTop(), view2.getPaddingRight(), view2.getPaddingBottom());
                        return;
                    case "paddingTop":
                    case "padding.top":
                        view2.setPadding(view2.getPaddingLeft(), i, view2.getPaddingRight(), view2.getPaddingBottom());
                        return;
                    case "paddingRight":
                    case "padding.right":
                        view2.setPadding(view2.getPaddingLeft(), view2.getPaddingTop(), i, view2.getPaddingBottom());
                        return;
                    case "paddingBottom":
                    case "padding.bottom":
                        view2.setPadding(view2.getPaddingLeft(), view2.getPaddingTop(), view2.getPaddingRight(), i);
                        return;
                    // Names not listed here are ignored without error.
                    default:
                        return;
                }
            default:
                XhsShareCallback xhsShareCallback = (XhsShareCallback) this.first;
                if (xhsShareCallback != null) {
                    // The session id is read from third, and the message is the fixed string from
                    // the constructor. The second and third arguments are the stored code and the
                    // literal -10000002. The last argument is always null.
                    xhsShareCallback.onError2(((ShareSession) this.third).sessionId, this.second, -10000002, (String) this.extra, null);
                    return;
                }
                return;
        }
    }
}
