/*
 * Declares a renderer provider with an enabled check and a factory that builds a ComponentKind
 * from a Context.
 */
package app.canvas.component;

import android.content.Context;

import com.lorvodex.android.sellavel.render.ComponentKind;

/**
 * Android 平台渲染引擎接口
 */
public interface RenderViewProvider {

    boolean isEnabled();

    ComponentKind createRenderer(Context context);
}
