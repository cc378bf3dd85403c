/*
 * A FrameLayout that adds a notifyUpdateData hook taking an operation array, a decorator tree and
 * its registry.
 */
package com.facebook.react.uimanager;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;

public class XYUpdateViewAware extends FrameLayout {

    public XYUpdateViewAware(@NonNull Context context) {
        super(context);
    }

    /**
     * The body is empty, so a call has no effect unless a subclass overrides it.
     */
    public void notifyUpdateData(ReadableArray ops, ShadowNodeDecorator shadowNodeDecorator
            , ShadowNodeDecoratorRegistry shadowNodeDecoratorRegistry) {

    }
}
