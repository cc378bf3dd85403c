/*
 * Layout helpers for items of a RecyclerView-backed canvas list. bindComponent copies a list
 * component's cached action handlers into an item's component tree and installs a position tagger
 * as that tree's action callback. createLayoutParams builds item params matching the list's layout
 * manager. It sizes only the scrolling axis through resolveSize and uses isVertical to choose that
 * axis. Every method is static, and the instance field holds no state.
 */
package app.canvas.list;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.canvas.action.ActionHandler;

import canvas.style.AutoDimension;
import canvas.style.DipDimension;
import canvas.style.PointDimension;
import canvas.style.SpDimension;

import canvas.trigger.ActionDispatcher;

import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import com.lorvodex.android.sellavel.render.ComponentTree;

import java.util.Map;

import lists.ListConfig;

public final class LayoutUtils {
    public static final LayoutUtils instance = new LayoutUtils();

    /**
     * For item position i: each key/handler pair in the parent dispatcher's handlerCache is
     * applied to componentTree, then the tree's dispatcher gets an ActionPositionTagger carrying i
     * and the parent. A null parent dispatcher, a null tree or a tree without a dispatcher skips
     * the matching step without error.
     */
    public static void bindComponent(int i, Component<? extends View> component, ComponentTree componentTree) {
        Map<String, ActionHandler> handlers;
        ActionDispatcher actionDispatcher = component.actionDispatcher;
        if (actionDispatcher == null) {
            handlers = null;
        } else {
            handlers = actionDispatcher.handlerCache;
        }

        if (handlers != null) {
            for (Map.Entry entry : handlers.entrySet()) {
                if (componentTree != null) {
                    componentTree.applyToTree((String) entry.getKey(), (ActionHandler) entry.getValue());
                }
            }
        }

        if (componentTree != null) {
            ActionPositionTagger tagger = new ActionPositionTagger(i, component);
            ActionDispatcher actionDispatcher2 = componentTree.actionDispatcher;
            // This replaces whatever callback the tree's dispatcher held before.
            if (actionDispatcher2 != null) actionDispatcher2.actionCallback = tagger;
        }
    }

    /**
     * Turns one dimension into a pixel size or WRAP_CONTENT along one axis. rect is the list
     * padding, used only for percentage values.
     */
    public static int resolveSize(DimenValue dimenValue, View view, Rect rect, boolean isHorizontal) {
        boolean replaced = dimenValue instanceof PointDimension;
        float f = dimenValue.value;
        if (replaced) {
            // percentage of the view's size minus the padding
            int w;
            int r;
            if (isHorizontal) {
                w = view.getWidth() - rect.left;
                r = rect.right;
            } else {
                w = view.getHeight() - rect.top;
                r = rect.bottom;
            }
            // Example: width 1080, left 20, right 40 and value 50 give (1080 - 20 - 40) * 0.5 =
            // 510. The cast truncates toward zero. Before layout the view's size is 0, so the
            // result is zero or negative.
            return (int) ((w - r) * (f / 100.0f));
        } else if (dimenValue instanceof DipDimension || dimenValue instanceof SpDimension) {
            // Dip and Sp values are only truncated to int; no density scaling happens here.
            return (int) f;
        } else {
            // Auto and any unrecognised dimension type both get WRAP_CONTENT.
            if (dimenValue instanceof AutoDimension) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Only the scrolling axis is sized from a dimension: dimenValue2 for vertical height,
     * dimenValue for horizontal width. The cross axis is MATCH_PARENT.
     */
    public static ViewGroup.LayoutParams createLayoutParams(DimenValue dimenValue, DimenValue dimenValue2, RecyclerView rv, ListConfig listConfig) {
        // The layout manager decides both the params class and the scrolling axis. r is the
        // padding that percentage sizes subtract.
        RecyclerView.LayoutManager m = rv.getLayoutManager();
        Rect r = listConfig.padding;
        // GridLayoutManager extends LinearLayoutManager, so it must be tested before the Linear
        // branch. Otherwise grids would get plain ViewGroup params.
        if (m instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isVertical(m)) {
                layoutParams.height = resolveSize(dimenValue2, rv, r, false);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = resolveSize(dimenValue, rv, r, true);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return layoutParams;
        } else if (m instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isVertical(m)) {
                staggeredLayoutParams.height = resolveSize(dimenValue2, rv, r, false);
                staggeredLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                staggeredLayoutParams.width = resolveSize(dimenValue, rv, r, true);
                staggeredLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return staggeredLayoutParams;
        } else if (m instanceof LinearLayoutManager) {
            ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isVertical(m)) {
                linearLayoutParams.height = resolveSize(dimenValue2, rv, r, false);
                linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                linearLayoutParams.width = resolveSize(dimenValue, rv, r, true);
                linearLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return linearLayoutParams;
        } else {
            // A null layout manager or an unrecognised type gets WRAP_CONTENT on both axes, and
            // neither dimension is read.
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Orientation 1 is the VERTICAL constant of both LinearLayoutManager and
     * StaggeredGridLayoutManager. GridLayoutManager takes the first branch as a subclass, and any
     * other manager, including null, counts as vertical.
     */
    public static boolean isVertical(RecyclerView.LayoutManager layoutManager) {
        boolean z = false;
        if (layoutManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) layoutManager).getOrientation() == 1) z = true;
            return z;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == 1) z = true;
            return z;
        } else {
            return true;
        }
    }
}
