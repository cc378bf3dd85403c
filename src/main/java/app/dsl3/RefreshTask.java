/*
 * Applies new data to a rendered card and then notifies a callback. It first asks the renderer, if
 * there is one, to prepare a render at the given offsets, with moduleData.data wrapped in
 * JsonValue. It then posts a TaskRunner carrying the callback to the card's root view, so the
 * callback runs from that view's message queue after the current work.
 */
package app.dsl3;

import android.view.View;
import android.view.ViewGroup;

import com.lorvodex.android.sellavel.DslRenderer;
import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback;
import com.lorvodex.android.sellavel.kitt.js.module.ElementModule;
import com.lorvodex.android.sellavel.render.Component;

import app.selection.TaskRunner;

import canvas.style.JsonValue;

import dsl.runtime.JsCard;
import dsl.runtime.ModuleCallback;

/** 更新任务 Runnable */
public final class RefreshTask implements Runnable {
  public final DslRenderer renderer;
  public final int offsetX;
  public final int offsetY;
  public final ElementModule.UpdateDataRequest2 moduleData;
  public final DslJsCallback callback;

  public RefreshTask(
      DslRenderer renderer,
      int offsetX,
      int offsetY,
      ElementModule.UpdateDataRequest2 moduleData,
      ModuleCallback callback) {
    this.renderer = renderer;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.moduleData = moduleData;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // A null renderer skips rendering, but the callback can still be posted below.
    if (renderer != null) {
      renderer.prepareRender(
          offsetX,
          offsetY,
          new JsonValue(moduleData.data),
          null
      );
    }
    // The callback is posted only when the card's renderer is a DslRendererImpl whose root
    // component has a view; otherwise it is never invoked.
    if (moduleData.card.getRenderer() instanceof DslRendererImpl) {
      Component rootComponent =
          ((DslRendererImpl) (moduleData.card).getRenderer()).rootTree;
      if (rootComponent != null) {
        View rootView = (ViewGroup) rootComponent.view;
        if (rootView != null) {
          rootView.post(new TaskRunner(callback, 11));
        }
      }
    }
  }
}
