package app.selection;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewConfiguration;


import app.selection.support.SelectionHelper;

/**
 * 常量定义
 */
public final class SelectionConstants {
    
    // 选择手柄相关
    public static final float HANDLE_SIZE = TypedValue.applyDimension(1, 34f, Resources.getSystem().getDisplayMetrics());
    public static final int HANDLE_PADDING = (int) TypedValue.applyDimension(1, 8f, Resources.getSystem().getDisplayMetrics());
    
    public static final SelectionHelper DEFAULT_HELPER = new SelectionHelper();
    
    // 选择框样式相关
    public static final float SELECTION_STROKE_WIDTH = TypedValue.applyDimension(1, 1f, Resources.getSystem().getDisplayMetrics());
    public static final float SELECTION_CORNER_RADIUS = TypedValue.applyDimension(1, 6f, Resources.getSystem().getDisplayMetrics());
    public static final float SELECTION_PADDING = TypedValue.applyDimension(1, 4f, Resources.getSystem().getDisplayMetrics());
    
    // 按钮尺寸
    public static final float BUTTON_WIDTH = TypedValue.applyDimension(1, 80f, Resources.getSystem().getDisplayMetrics());
    public static final float BUTTON_HEIGHT = TypedValue.applyDimension(1, 55f, Resources.getSystem().getDisplayMetrics());
    /**
     * Must stay below BUTTON_WIDTH. Static fields initialise in text order, so above it this would
     * read 0.
     */
    public static final float BUTTON_HALF_WIDTH = (float) (BUTTON_WIDTH / 2);
    public static final float BUTTON_HALF_HEIGHT = (float) (BUTTON_HEIGHT / 2);
    
    // 菜单尺寸
    public static final float MENU_WIDTH = TypedValue.applyDimension(1, 96f, Resources.getSystem().getDisplayMetrics());
    public static final float MENU_HALF_WIDTH = MENU_WIDTH / 2;
    public static final float MENU_HEIGHT = TypedValue.applyDimension(1, 66f, Resources.getSystem().getDisplayMetrics());
    public static final float MENU_MARGIN_SMALL = TypedValue.applyDimension(1, 4f, Resources.getSystem().getDisplayMetrics());
    /**
     * TypedValue unit 1 is COMPLEX_UNIT_DIP, so this is 24 dp in pixels plus MENU_HEIGHT.
     */
    public static final float MENU_BOTTOM_OFFSET = TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics()) + MENU_HEIGHT;
    
    // 手柄圆角半径数组
    public static final float[] HANDLE_CORNER_RADII = new float[8];
    
    public static final int SCROLL_DELAY = (int) TypedValue.applyDimension(1, 12f, Resources.getSystem().getDisplayMetrics());



    // 点击超时
    public static final long tapTimeout = ViewConfiguration.getTapTimeout();

    static {
        // Fills eight entries, an x and a y radius for each corner, as rounded-rect radii arrays
        // expect. Runs after HANDLE_SIZE has been set.
        for (int radius = 0; radius < 8; radius++) {
            HANDLE_CORNER_RADII[radius] = HANDLE_SIZE;
        }
    }

    public static final Character[] separators = {'\n', '\t'};

    public static final float LINE_WIDTH = TypedValue.applyDimension(1, 2f, Resources.getSystem().getDisplayMetrics());
    public static final int TEXT_PADDING = (int) TypedValue.applyDimension(1, 12f, Resources.getSystem().getDisplayMetrics());
    public static final float TEXT_SIZE = TypedValue.applyDimension(1, 14f, Resources.getSystem().getDisplayMetrics());
    public static final int MAX_TEXT_WIDTH = (int) TypedValue.applyDimension(1, 220f, Resources.getSystem().getDisplayMetrics());
    public static final float SPACING = TypedValue.applyDimension(1, 4f, Resources.getSystem().getDisplayMetrics());
    public static final int MIN_HEIGHT = (int) TypedValue.applyDimension(1, 60f, Resources.getSystem().getDisplayMetrics());
    public static final int CIRCLE_SIZE = (int) TypedValue.applyDimension(1, 3f, Resources.getSystem().getDisplayMetrics());
}
