/*
 * Creator registered for "pan" events: it casts context to Context and manager to PlatformManager,
 * so other types throw ClassCastException, and gives the handler a copy of args.
 */
package app.binding;

import android.content.Context;

import com.alibaba.android.bindingx.core.BindingXCore;
import com.alibaba.android.bindingx.core.PlatformManager;

import gesture2.NestedScrollGestureHandler;

import java.util.Arrays;

public final class PanHandlerCreator implements BindingXCore.ObjectCreator {
    @Override
    public final Object createWith(Object context, Object manager, Object[] args) {
        return new NestedScrollGestureHandler((Context) context, (PlatformManager) manager, Arrays.copyOf(args, args.length));
    }
}
