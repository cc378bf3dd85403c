package app.selection;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import androidx.activity.e;

import app.selection.support.SelectionHelper;

/**
 * 常量定义
 */
public final class SelectionConstants {
    
    // 选择手柄相关
    public static final float HANDLE_SIZE = e.a(1, 34);
    public static final int HANDLE_PADDING = (int) e.a(1, 8);
    
    public static final SelectionHelper DEFAULT_HELPER = new SelectionHelper();
    
    // 选择框样式相关
    public static final float SELECTION_STROKE_WIDTH = e.a(1, 1);
    public static final float SELECTION_CORNER_RADIUS = e.a(1, 6);
    public static final float SELECTION_PADDING = e.a(1, 4);
    
    // 按钮尺寸
    public static final float BUTTON_WIDTH = e.a(1, 80);
    public static final float BUTTON_HEIGHT = e.a(1, 55);
    /**
     * Must stay below BUTTON_WIDTH. Static fields initialise in text order, so above it this would
     * read 0.
     */
    public static final float BUTTON_HALF_WIDTH = (float) (BUTTON_WIDTH / 2);
    public static final float BUTTON_HALF_HEIGHT = (float) (BUTTON_HEIGHT / 2);
    
    // 菜单尺寸
    public static final float MENU_WIDTH = e.a(1, 96);
    public static final float MENU_HALF_WIDTH = MENU_WIDTH / 2;
    public static final float MENU_HEIGHT = e.a(1, 66);
    public static final float MENU_MARGIN_SMALL = e.a(1, 4);
    /**
     * TypedValue unit 1 is COMPLEX_UNIT_DIP, so this is 24 dp in pixels plus MENU_HEIGHT.
     */
    public static final float MENU_BOTTOM_OFFSET = TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics()) + MENU_HEIGHT;
    
    // 手柄圆角半径数组
    public static final float[] HANDLE_CORNER_RADII = new float[8];
    
    public static final int SCROLL_DELAY = (int) e.a(1, 12);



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

    public static final float LINE_WIDTH = e.a(1, 2);
    public static final int TEXT_PADDING = (int) e.a(1, 12);
    public static final float TEXT_SIZE = e.a(1, 14);
    public static final int MAX_TEXT_WIDTH = (int) e.a(1, 220);
    public static final float SPACING = e.a(1, 4);
    public static final int MIN_HEIGHT = (int) e.a(1, 60);
    public static final int CIRCLE_SIZE = (int) e.a(1, 3);
}
