/*
 * Declares callbacks for a rendering Component being attached or detached, and for an event
 * arriving with its RendererOwner.
 */
package app.bootstrap3;

import android.view.View;

import com.lorvodex.android.sellavel.render.Component;

import app.canvas.dsl.RendererOwner;

public interface ComponentListener {
    void onComponentAttached(Component<? extends View> component);

    void onComponentDetached(Component<? extends View> component);

    void onEventReceived(RendererOwner rendererOwner);
}
