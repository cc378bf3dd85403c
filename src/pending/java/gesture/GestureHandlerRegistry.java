/*
 * Keeps two-way bookkeeping between gesture handlers and view ids. handlerViewIds maps each
 * handler's d value to a view id, and viewHandlers maps a view id to the handlers attached there.
 * attach fills both maps and refuses a handler already recorded. detach clears both, drops a
 * view's list once it is empty, and posts an UnregisterTask to the UI thread when the handler's e
 * is set. Every public method locks the registry, and each per-view list is also locked while it
 * changes.
 */
package gesture;

import android.util.SparseArray;
import android.view.View;

import com.facebook.react.bridge.UiThreadUtil;
import com.swmansion.gesturehandler.core.GestureHandler;

import java.util.ArrayList;

import app.tasks3.UnregisterTask;
import ui.gesture.HandlerRegistry;

// Stays out: react-native-gesture-handler's registry interface (ui.gesture.HandlerRegistry) and GestureHandler's minified tag/view fields (d, e) have no stand-in; nothing builds this class.
public final class GestureHandlerRegistry implements HandlerRegistry {
    public final SparseArray<GestureHandler<?>> handlerMap = new SparseArray<>();
    public final SparseArray<Integer> handlerViewIds = new SparseArray<>();
    public final SparseArray<ArrayList<GestureHandler<?>>> viewHandlers = new SparseArray<>();

    /**
     * 获取与指定视图关联的所有手势处理器。
     *
     * @param view 视图对象
     * @return 与指定视图关联的手势处理器列表
     */
    @Override
    public ArrayList<GestureHandler<?>> getHandlersForView(View view) {
        // Returns the stored list itself rather than a copy, or null when nothing is attached to
        // the view's id.
        synchronized (this) {
            int viewId = view.getId();
            ArrayList<GestureHandler<?>> handlers;
            synchronized (this) {
                handlers = viewHandlers.get(viewId);
            }
            return handlers;
        }
    }

    /**
     * Detaches a gesture handler from a view.
     *
     * @param handler 手势处理器
     */
    public synchronized void detach(GestureHandler<?> handler) {
        Integer viewId = handlerViewIds.get(handler.d);
        // A handler that was never attached leaves both maps untouched, but the UI-thread step
        // below still runs when e is set.
        if (viewId != null) {
            // 移除映射关系
            handlerViewIds.remove(handler.d);

            ArrayList<GestureHandler<?>> handlersForView = viewHandlers.get(viewId);
            if (handlersForView != null) {
                synchronized (handlersForView) {
                    handlersForView.remove(handler);
                }

                // Removing the emptied list makes getHandlersForView return null again for that
                // view.
                if (handlersForView.size() == 0) {
                    viewHandlers.remove(viewId);
                }
            }
        }

        // 已绑定视图时在 UI 线程上执行后续处理
        if (handler.e != null) {
            UiThreadUtil.runOnUiThread(new UnregisterTask(handler, 25));
        }
    }

    /**
     * 将手势处理器附加到指定视图。
     *
     * @param viewId 要附加到的视图的ID
     * @param handler 要附加到视图的手势处理器
     */
    public synchronized void attach(int viewId, GestureHandler<?> handler) {
        // Any earlier attachment counts, even to the same view: calling attach(7, h) twice throws
        // on the second call.
        boolean isNew = handlerViewIds.get(handler.d) == null;
        // 如果手势处理器已经附加到其他视图，抛出异常
        if (isNew) {
            handlerViewIds.put(handler.d, viewId);
            // 如果视图没有关联的手势处理器，创建一个新的列表并添加处理器
            ArrayList<GestureHandler<?>> viewHandlers = this.viewHandlers.get(viewId);
            if (viewHandlers == null) {
                viewHandlers = new ArrayList<>(1);
                viewHandlers.add(handler);
                this.viewHandlers.put(viewId, viewHandlers);
            } else {
                synchronized (viewHandlers) {
                    viewHandlers.add(handler);
                }
            }
        } else {
            throw new IllegalStateException("Handler " + handler + " already attached");
        }
    }
}
