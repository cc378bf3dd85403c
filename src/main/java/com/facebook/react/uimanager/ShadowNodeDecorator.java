/*
 * Wraps a ReactShadowNode in a parallel tree. Each decorator holds one shadow node and an ordered
 * child list that is created lazily and filled through addChildAt. When TurboUIOperationHook
 * enables it, construction also copies the node's tag, screen position and size, view class and
 * text into fields that only toString reads. Children can be read in a throwing form or a
 * null-returning form. A node with no children reports a count of zero while its child list is
 * null.
 */
package com.facebook.react.uimanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.uimanager.turbolist.TurboUIOperationHook;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 包装器模式
 */
public class ShadowNodeDecorator {

    @NonNull
    private final ReactShadowNode<?> mShadowNode;


    /**
     * This stays null until the first addChildAt call.
     */
    private ArrayList<ShadowNodeDecorator> mChildNodes;

    // ---------- 为下面的这些字段做调试用 ----------
    private int reactTag;
    private Map reactProps;
    private int screenX;
    private int screenY;
    private int screenWidth;
    private int screenHeight;
    private String viewClazz;
    private String text;

    public ShadowNodeDecorator(@NonNull ReactShadowNode<?> shadowNode) {
        mShadowNode = shadowNode;
        addDebugProps(shadowNode);
    }

    private void addDebugProps(@NonNull ReactShadowNode<?> shadowNode) {
        // 不需要填充这些字段时，直接返回
        if (!TurboUIOperationHook.Companion.getEnableFillDecoratorProps()) {
            return;
        }
        reactTag = shadowNode.getReactTag();
        reactProps = null; // RN 0.72 ReactShadowNode has no getStylesMap() (forked RN member, no target anywhere)
        screenX = shadowNode.getScreenX();
        screenY = shadowNode.getScreenY();
        screenWidth = shadowNode.getScreenWidth();
        screenHeight = shadowNode.getScreenHeight();
        viewClazz = shadowNode.getViewClass();
        text = getText(shadowNode);
    }

    @Nullable
    private String getText(@NonNull ReactShadowNode<?> shadowNode) {
        if (!(shadowNode instanceof ReactTextShadowNode)) {
            return null;
        }
        // 取得该 shadowNode 对应的 text update
        ReactTextUpdate reactTextUpdate = null; // RN 0.72 ReactTextShadowNode has no getReactTextUpdate() (forked RN member)
        if (reactTextUpdate != null && reactTextUpdate.getText() != null) {
            return reactTextUpdate.getText().toString();
        }

        return null;
    }

    /**
     * Inserts at childIndex and shifts later children right. childIndex may be at most the current
     * count: on a node with two children, index 2 appends and index 3 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void addChildAt(ShadowNodeDecorator childNodeDecorator, int childIndex) {
        if (mChildNodes == null) {
            mChildNodes = new ArrayList<>();
        }
        mChildNodes.add(childIndex, childNodeDecorator);
    }

    public final ShadowNodeDecorator getChildAt(int i) {
        if (mChildNodes == null) {
            // A childless node has no list yet, so this raises the out-of-bounds error itself
            // instead of a NullPointerException.
            throw new ArrayIndexOutOfBoundsException(
                    "Index " + i + " out of bounds: node has no children");
        }
        return mChildNodes.get(i);
    }

    @Nullable
    public final ShadowNodeDecorator getChildAtNoException(int i) {
        if (mChildNodes == null) {
            return null;
        }
        // Out-of-range indexes, including negative ones, return null instead of throwing.
        if (i < 0 || i >= mChildNodes.size()) {
            return null;
        }
        return mChildNodes.get(i);
    }

    @NonNull
    @Override
    public String toString() {
        return "ShadowNodeDecorator{" +
                "mShadowNode=" + mShadowNode +
                ", mChildNodes=" + mChildNodes +
                ", reactTag=" + reactTag +
                ", reactProps=" + reactProps +
                ", x=" + screenX +
                ", y=" + screenY +
                ", w=" + screenWidth +
                ", h=" + screenHeight +
                ", viewClazz='" + viewClazz + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    public final int getChildCount() {
        return mChildNodes == null ? 0 : mChildNodes.size();
    }

    /**
     * Returns the decorator's own list rather than a copy, or null when no child was ever added.
     */
    public List<ShadowNodeDecorator> getChildList() {
        return mChildNodes;
    }

    @NonNull
    public final ReactShadowNode<?> getReactShadowNode() {
        return mShadowNode;
    }
}
