/*
 * Connects event triggers on a component's view to action handlers. createTrigger builds the
 * EventTrigger subclass for an event type, and a trigger whose listener is this dispatcher calls
 * onEvent once per bound action. onEvent finds a handler by action name and notifies the tracking
 * listener for the first action only. It then swaps in any override stored for the event type,
 * hands the chosen action to the optional callback, and runs the handler. Any failure inside
 * onEvent is caught and reported to RenderErrorMonitor instead of reaching the trigger.
 */
package canvas.trigger;

import android.view.View;

import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.render.Component;

import account.binding.ReferenceHolder;
import app.canvas.action.ActionHandler;
import app.canvas.action.LoggingActionHandler;
import app.monitor.RenderErrorMonitor;
import app.template.TemplatePackageSource;
import app.tracking2.ActionTrackHandler;
import canvas.style.EventType;
import canvas.timer.TimerAction;
import canvas.timer.TimerNewAction;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

public final class ActionDispatcher implements EventTrigger.Listener {

    public final Component<View> component;

    /**
     * Last source searched by action name, after handlerCache and the canvas context's resources.
     */
    public final Map<String, ActionHandler> handlers;
    public final ReferenceHolder referenceHolder;
    public final ActionTrackHandler listener;

    /**
     * Optional observer that receives the action actually handled, after any override, just before
     * the handler runs.
     */
    public Function1<? super Action, Unit> actionCallback;

    public final ConcurrentHashMap<String, ActionHandler> handlerCache;

    /**
     * Maps an event type to a replacement action; when an entry exists, onEvent handles it in
     * place of the action the trigger passed.
     */
    public final Map<EventType, Action> actionOverrides;

    public ActionDispatcher(Component<? extends View> component,
                            final Map<String, ? extends ActionHandler> handlers,
                            ReferenceHolder referenceHolder,
                            ActionTrackHandler trackHandler) {
        this.component = (Component<View>) component;
        this.handlers = (Map<String, ActionHandler>) handlers;
        this.referenceHolder = referenceHolder;
        this.listener = trackHandler;
        this.handlerCache = new ConcurrentHashMap<>();
        this.actionOverrides = new LinkedHashMap<>();
    }

    // 事件触发的回调
    @Override
    public void onEvent(View view, Action action, EventType eventType, Object eventData, boolean isFirstEvent) {
        try {
            Component<View> component = this.component;
            String actionName = action.getActionName();
            // The lookup checks handlerCache, then the canvas context's resources, then the
            // handlers map, and the first non-null result wins.
            ActionHandler actionHandler = handlerCache.get(actionName);

            if (actionHandler == null) {
                actionHandler = component.canvasContext.getResource(actionName);
            }
            if (actionHandler == null) {
                actionHandler = this.handlers.get(actionName);
            }
            // When nothing matched, LoggingActionHandler.INSTANCE takes over so the event still
            // goes through a handler, and the unknown name is reported with the template name,
            // version and event type.
            if (actionHandler == null) {
                actionHandler = LoggingActionHandler.INSTANCE;
                TemplatePackageSource context = component.canvasContext.getRenderConfig();
                String name = context.getName();
                String version = context.getVersion();
                String message = "handler not found: action=" + actionName + ", template=" + name + "_" + version
                        + ", eventType=" + eventType.getType();
                RenderErrorMonitor.INSTANCE.reportErrorWithTags(context.getName(), context.getVersion(), -1078, message, null, "");
            }
            // Throws NullPointerException when the holder's reference is null; the catch below
            // reports it, and no handler runs for this action.
            kotlin.jvm.internal.Intrinsics.checkNotNull(this.referenceHolder.reference);

            // 是否需要内部通知
            if (isFirstEvent) {
                // Only the first action of a dispatch is tracked, with a null payload and the
                // original action rather than the override.
                this.listener.onEvent(view, action, eventType, null, true);
            }

            // 确定实际处理的 Action
            Map<EventType, Action> map = this.actionOverrides;

            Action actionToHandle = map.get(eventType);
            if (actionToHandle == null) {
                actionToHandle = action;
            }

            // 是否需要外部通知
            if (this.actionCallback != null) {
                Function1<? super Action, Unit> callback = this.actionCallback;

                Function1 function1 = callback;
                if (callback != null) {
                    function1.invoke(actionToHandle);
                }
            }

            // 调用 handler 的处理方法
            if (eventData != null) {
                // Non-null data, such as the Integer direction from SlideGestureListener, goes to
                // onResult; null data, as from a long click, goes to handle.
                actionHandler.onResult(component, actionToHandle, eventData);
            } else {
                actionHandler.handle(component, actionToHandle);
            }

        } catch (Throwable error) {
            SellaVel.InstanceHolder.getInstance();
            TemplatePackageSource context = this.component.canvasContext.getRenderConfig();
            String name = context.getName();
            String version = context.getVersion();
            String message = "onEventTrigger异常：" + name + "_" + version + ",error_msg:" + error.getMessage();
            RenderErrorMonitor.INSTANCE.reportErrorWithTags(context.getName(), context.getVersion(), -1024, message, error, "");
        }
    }

    /**
     * LONGPRESS and LONG_PRESS both give a LongPressTrigger, which reports LONG_PRESS, and a
     * constant not listed here throws NoWhenBranchMatchedException. LongPressTrigger and
     * SlideTrigger set listeners on the view while they are built, replacing the ones it had.
     */
    public final EventTrigger createTrigger(EventType eventType, List<Action> actions) {
        View view = this.component.view;

        switch (eventType) {
            case CLICK:
                return new ClickActionBinder(view, actions);
            case LONGPRESS:
                return new LongPressTrigger(view, actions);
            case LONG_PRESS:
                return new LongPressTrigger(view, actions);
            case SLIDE:
                return new SlideTrigger(view, actions);
            case TIMER:
                return new TimerAction(view, actions);
            case TIMER_NEW:
                return new TimerNewAction(view, actions);
            case EXPOSE:
                return new ExposeTrigger(view, actions);
            case ON_PAGE_EXPOSE:
                return new PageExposeTrigger(view, actions);
            case ON_CELL_EXPOSE:
                return new CellExposeTrigger(view, actions);
            case EXPOSE_END:
                return new ExposeEndTrigger(view, actions);
            case CUSTOM_EVENT:
                return new CustomEventTrigger(view, actions);
        }
        throw new NoWhenBranchMatchedException();
    }
}
