/*
 * Checks whether a width equals the current window width or screen width, each found by dividing
 * physical pixels by scale. The data comes from the static _dimensions, which must be set
 * elsewhere first; until it is set, every check returns false.
 */
package app.ssr;

import com.lorvodex.xhsreactnative.utils.ssr.Dimensions;

/**
 * 屏幕尺寸检查器
 * 
 * <p>用于将给定宽度与设备窗口和屏幕宽度进行比较</p>
 */
public final class DimensionsChecker {
    // 当前设备的尺寸信息
    public static Dimensions _dimensions;

    public static final DimensionsChecker INSTANCE = new DimensionsChecker();

    /**
     * 检查给定宽度是否与当前窗口宽度或屏幕宽度一致
     * 
     * <p>宽度按物理像素除以缩放比例计算</p>
     * 
     * @param width 要检查的目标宽度值
     * @return 当设备宽度与目标宽度匹配时返回true，尺寸信息不存在或不匹配时返回false
     */
    public static boolean isMatchingWidth(Number width) {
        // With no snapshot there is nothing to compare against, so this reports no match rather
        // than failing.
        if (_dimensions == null) {
            return false;
        }

        // 计算当前窗口宽度和屏幕宽度
        float windowWidth = _dimensions.getWindowPhysicalPixels().getWidth() / _dimensions.getWindowPhysicalPixels().getScale();
        float screenWidth = _dimensions.getScreenPhysicalPixels().getWidth() / _dimensions.getScreenPhysicalPixels().getScale();
        
        // 检查是否与窗口宽度匹配
        boolean isMatchingWidth = windowWidth == width.floatValue();
        // 检查是否与屏幕宽度匹配
        boolean isScreenWidth = screenWidth == width.floatValue();
        
        // The comparison is exact: a window 1080 wide at scale 3 gives 360, so 360 matches but
        // 360.5 does not.
        return isMatchingWidth || isScreenWidth;
    }
}
