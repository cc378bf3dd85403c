/*
 * Maps React tags to their ShadowNodeDecorator in a SparseArray, so decorators can be looked up by
 * tag.
 */
package com.facebook.react.uimanager;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShadowNodeDecoratorRegistry {

    /**
     * 即含义：reactTag => ShadowNodeDecorator
     * <p>
     * 优点是不用为基本类型 int 来装箱为 Integer，节省内存空间
     */
    private final SparseArray<ShadowNodeDecorator> mTagsToCSSNodesWrapper = new SparseArray<>();

    /**
     * The key is the wrapped node's tag, so adding a second decorator with the same tag replaces
     * the first.
     */
    public void addNodeDecorator(@NonNull ShadowNodeDecorator shadowNodeDecorator) {
        final int tag = shadowNodeDecorator.getReactShadowNode().getReactTag();
        mTagsToCSSNodesWrapper.put(tag, shadowNodeDecorator);
    }

    @Nullable
    public ShadowNodeDecorator getNodeDecorator(int rootTag) {
        return mTagsToCSSNodesWrapper.get(rootTag);
    }
}
