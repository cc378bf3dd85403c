package com.lorvodex.android.sellavel.kitt.component;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.render.Component;
import com.lorvodex.android.sellavel.render.ComponentTree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.canvas2.StyleParams;
import canvas.dsl.DslMessage;
import render.TemplateUtils;
import style.Shadow;

/**
 * A kitt DSL component: built from props instead of a node, it measures and lays itself out
 * like a view (onMeasure/onLayout), and its layout subclasses place their children.
 */
public abstract class DslComponent<V extends View> extends ComponentTree<V> {

    private StyleParams styleParams;
    public Shadow shadow;
    public int zIndex;
    /** A size that the host imposes, which replaces the measured one. */
    public Object sizeOverride;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredState;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean layoutRequested = true;
    /**
     * State bits: FLAG_VIEW_CREATED once the view is set, FLAG_MEASURED after measure and
     * FLAG_LAID_OUT after layout; requestLayout clears the last two.
     */
    public int flags;
    public static final int FLAG_VIEW_CREATED = 0x4;
    public static final int FLAG_MEASURED = 0x20;
    public static final int FLAG_LAID_OUT = 0x40;
    /** The measure specs of the last measure, so that a caller can skip one with the same specs. */
    public final Frame frame = new Frame();

    public DslComponent(CanvasContext canvasContext) {
        super(canvasContext, null);
    }

    public StyleParams getStyleParams() {
        if (styleParams == null) {
            styleParams = createStyleParams(attributeData);
        }
        return styleParams;
    }

    public void setStyleParams(StyleParams styleParams) {
        this.styleParams = styleParams;
    }

    public StyleParams createStyleParams(Map<String, Object> styleMap) {
        return new StyleParams(canvasContext, styleMap);
    }

    public void bindView(V view) {
        this.view = view;
        flags |= FLAG_VIEW_CREATED;
    }

    /** Goes through bindView, so that a layout's view learns its component. */
    @Override
    public void setView(V view) {
        bindView(view);
        flags |= FLAG_VIEW_CREATED;
    }

    /** The messages its "messages" prop defines: maps of id, type, tag, name and body. */
    public List<?> getMessages() {
        Object messages = attributeData.get("messages");
        return messages instanceof List ? (List<?>) messages : new ArrayList<>();
    }

    /** A leaf measures its own content in measureContent; a container measures its children. */
    public boolean isLeaf() {
        return false;
    }

    /** Props as first set: all of them are applied. */
    public void applyAllProps(Map<String, Object> props) {
    }

    public void applyProps(Map<String, Object> props, Set<String> changedKeys) {
    }

    public void updateProps(Map<String, Object> props) {
        List<String> keys = new ArrayList<>(props.keySet());
        updateProps(keys, props, attributeData);
    }

    /** New props: the changed names, the new and the old props. */
    public void updateProps(List<String> changedKeys, Map<String, Object> newProps, Map<String, Object> oldProps) {
        attributeData = new LinkedHashMap<>(newProps);
        styleParams = null;
        applyMaxSize(changedKeys, newProps, oldProps);
        requestLayout();
    }

    /** The max_width/max_height props changed among changedKeys; views that have a max size take them. */
    public void applyMaxSize(List<String> changedKeys, Map<String, Object> newProps, Map<String, Object> oldProps) {
    }

    /** Parses the style afresh from the given props, dropping what earlier props set. */
    public void applyDefaultStyle(Map<String, Object> props) {
        styleParams = createStyleParams(props);
    }

    /** A clone takes the state of the component it was cloned from (a list's items, a pager's pages). */
    public void copyState(DslComponent<View> other) {
    }

    /** Takes the props of a newer component of the same node, keeping this one and its view. */
    @Override
    public void diffUpdate(Component<?> other) {
        Map<String, Object> oldProps = attributeData;
        List<String> keys = new ArrayList<>(other.attributeData.keySet());
        updateProps(keys, other.attributeData, oldProps);
    }

    /**
     * A direct message sent to this component by tag or node id; "update_component" carries new
     * props in its body, which are laid over the current ones.
     */
    public void onDirectMessage(DslMessage message) {
        if ("update_component".equals(message.getName()) && message.getBody() != null) {
            Map<String, Object> props = new LinkedHashMap<>(attributeData);
            for (Map.Entry<?, ?> entry : message.getBody().entrySet()) {
                props.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            updateProps(props);
        }
    }

    /**
     * The corner radii the props give: the four "corners" values, else "radius" (or
     * "borderRadius") on all four corners when positive, else none.
     */
    public float[] getStyleCornerRadii() {
        Object corners = attributeData.get("corners");
        if (corners instanceof List && ((List<?>) corners).size() == 4) {
            float[] radii = new float[4];
            for (int i = 0; i < 4; i++) {
                radii[i] = TemplateUtils.safeParseToPx(canvasContext, String.valueOf(((List<?>) corners).get(i)), 0f);
            }
            return radii;
        }
        Object radiusValue = attributeData.containsKey("radius") ? attributeData.get("radius") : attributeData.get("borderRadius");
        float radius = TemplateUtils.safeParseToPx(canvasContext, TemplateUtils.safeToStringEmpty(radiusValue), 0f);
        return radius > 0f ? new float[]{radius, radius, radius, radius} : new float[0];
    }

    /** The offset of the text baseline from the top, or -1 when the component has none. */
    public int getBaseline() {
        return -1;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void requestLayout() {
        layoutRequested = true;
        flags &= ~(FLAG_MEASURED | FLAG_LAID_OUT);
        if (view != null) {
            view.requestLayout();
        }
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        frame.measuredWidth = widthMeasureSpec;
        frame.measuredHeight = heightMeasureSpec;
        onMeasure(widthMeasureSpec, heightMeasureSpec);
        flags |= FLAG_MEASURED;
    }

    /** Measures the content: a leaf its own, a layout overrides this to measure its children. */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureContent(widthMeasureSpec, heightMeasureSpec);
    }

    /** By default the size the specs give, or the style's size when they leave it open. */
    public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        StyleParams style = getStyleParams();
        setMeasuredDimension(defaultSize(style.getLayoutWidth(), widthMeasureSpec),
                defaultSize(style.getLayoutHeight(), heightMeasureSpec));
    }

    private static int defaultSize(int styleSize, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (styleSize >= 0) {
            return mode == View.MeasureSpec.AT_MOST ? Math.min(styleSize, size) : styleSize;
        }
        return mode == View.MeasureSpec.AT_MOST ? size : 0;
    }

    /** Like View's: the sizes may carry MEASURED_STATE bits, which go to measuredState. */
    public void setMeasuredDimension(int width, int height) {
        measuredWidth = width & View.MEASURED_SIZE_MASK;
        measuredHeight = height & View.MEASURED_SIZE_MASK;
        measuredState = (width & View.MEASURED_STATE_MASK)
                | ((height >> View.MEASURED_HEIGHT_STATE_SHIFT)
                & (View.MEASURED_STATE_MASK >> View.MEASURED_HEIGHT_STATE_SHIFT));
    }

    /** The measured width and height, without the state bits. */
    public android.util.Size getMeasuredSize() {
        return new android.util.Size(measuredWidth, measuredHeight);
    }

    public int getMeasuredState() {
        return measuredState;
    }

    public void setMeasuredSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getLayoutWidth() {
        return right - left;
    }

    public int getLayoutHeight() {
        return bottom - top;
    }

    public void layout(int l, int t, int r, int b) {
        boolean changed = l != left || t != top || r != right || b != bottom;
        left = l;
        top = t;
        right = r;
        bottom = b;
        onLayout(changed, l, t, r, b);
        layoutRequested = false;
        flags |= FLAG_LAID_OUT;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /** Called before this component's children change. */
    public void prepareChildrenChange() {
        requestLayout();
    }

    public void addChild(DslComponent<?> component, int index) {
        prepareChildrenChange();
        addChild(index, component);
        component.parent = this;
    }

    public void removeChild(DslComponent<?> component) {
        prepareChildrenChange();
        removeChild((Component<? extends View>) component);
    }

    @Override
    public void insertChild(int index, Component<?> child) {
        addChild(index, child);
    }

    /** A layout's child view is made (with its own children) and added to the layout's view. */
    @Override
    public void attachChildView(Component<? extends View> child, V parent) {
        if (child.view == null) {
            child.createView();
        }
        if (parent instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) parent).addView(child.view);
        }
    }

    /** Binding applies the props to the view: all of them, as first set, then each as changed. */
    @Override
    public void bindAttributes(Map<String, Object> attributes) {
        if (view == null) {
            return;
        }
        applyAllProps(attributes);
        updateProps(new ArrayList<>(attributes.keySet()), attributes, java.util.Collections.emptyMap());
    }

    /** The measure specs last passed to measure. */
    public static final class Frame {
        public int measuredWidth;
        public int measuredHeight;
    }
}
