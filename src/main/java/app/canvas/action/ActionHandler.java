/*
 * Contract for a component's action: handle receives the component with its action, and onResult
 * also receives a result object.
 */
package app.canvas.action;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.render.Component;

public interface ActionHandler {
    
    void handle(Component<? extends View> component, Action action);

    void onResult(Component<? extends View> component, Action action, Object obj);
}
