package app.binding;

import android.content.Context;

import com.alibaba.android.bindingx.core.BindingXCore;
import com.alibaba.android.bindingx.core.PlatformManager;
import com.lorvodex.android.sellavel.mibeto.handler.DslScrollEventHandler;

import java.util.Arrays;

/**
 * MibeTo calls this for the "scroll" type. The args array is copied, so the handler never shares
 * the caller's array.
 */
public final class ScrollHandlerCreator implements BindingXCore.ObjectCreator {
    @Override
    public final Object createWith(Object context, Object manager, Object[] args) {
        return new DslScrollEventHandler((Context) context, (PlatformManager) manager, Arrays.copyOf(args, args.length));
    }
}
