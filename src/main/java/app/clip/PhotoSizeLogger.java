/*
 * Logs debug measurements of the crop frame for the race-photo layout when it runs. From the
 * activity it reads the crop view's on-screen Y and height, adds the frame's top offset and height
 * to place the frame on screen, and prints every figure in px and in dp. It also prints the fixed
 * 332 by 423 dp design size and its ratio. Nothing is changed apart from the log.
 */
package app.clip;

import com.dorbevo.sigma.album.api.clip.ClipActivity;
import com.dorbevo.sigma.album.api.clip.ClipImageView;

import app.log.AppLog;

/**
 * 调试辅助类：打印赛照尺寸信息
 */
public final class PhotoSizeLogger implements Runnable {
    /**
     * The constructor captures every value, and run only reads them, so later layout changes are
     * not reflected.
     */
    public final ClipActivity activity;
    public final float frameTopOffset;
    public final float frameHeight;
    public final float screenWidthDp;
    public final float scaleRatio;
    public final float density;
    public final float frameWidth;

    public PhotoSizeLogger(ClipActivity activity, float frameTopOffset, float frameHeight,
                          float screenWidthDp, float scaleRatio, float density, float frameWidth) {
        this.activity = activity;
        this.frameTopOffset = frameTopOffset;
        this.frameHeight = frameHeight;
        this.screenWidthDp = screenWidthDp;
        this.scaleRatio = scaleRatio;
        this.density = density;
        this.frameWidth = frameWidth;
    }

    @Override
    public final void run() {
        ClipActivity clipActivity = activity;
        float _frameTopOffset = frameTopOffset;
        float _frameHeight = frameHeight;
        float _screenWidthDp = screenWidthDp;
        float _scaleRatio = scaleRatio;
        float _density = density;
        float _frameWidth = frameWidth;

        // If the crop view is null the array keeps {0, 0}, so the logged position is 0 and the
        // frame top equals the offset alone.
        int[] location = new int[2];
        ClipImageView imageView = clipActivity.cropImageView;
        if (imageView != null) {
            imageView.getLocationOnScreen(location);
        }

        int clipImageViewTop = location[1];
        // Remains 0 when there is no crop view.
        int clipImageViewHeight = 0;
        // 计算 ClipImageView 高度
        ClipImageView cropImageView = clipActivity.cropImageView;
        if (cropImageView != null) {
            clipImageViewHeight = cropImageView.getHeight();
        }

        // Example: a view at Y 180 px with a 120 px offset and a 500 px frame places the frame
        // from 300 px to 800 px on screen.
        float actualFrameTop = clipImageViewTop + _frameTopOffset;
        float actualFrameBottom = actualFrameTop + _frameHeight;

        // 赛照设计尺寸
        float designWidthDp = 332f;
        float designHeightDp = 423f;

        AppLog.logDebug("ClipActivity", "========== ClipActivity - 赛照裁切框尺寸（线性缩放方案）==========");
        AppLog.logDebug("ClipActivity", "屏幕宽度: " + clipActivity.getResources().getDisplayMetrics().widthPixels + "px (" + _screenWidthDp + "dp)");
        // The ratio is printed as passed in; nothing here divides by the number in the text.
        AppLog.logDebug("ClipActivity", "缩放比例: " + _scaleRatio + " (" + _screenWidthDp + "dp / 375.0dp)");
        AppLog.logDebug("ClipActivity", "");
        AppLog.logDebug("ClipActivity", "【ClipImageView 位置信息】");
        // The dp figures divide by density, so at density 2.0 a 360 px top shows as 180.0 dp.
        AppLog.logDebug("ClipActivity", "ClipImageView 在屏幕上的位置: Y=" + clipImageViewTop + "px (" + (clipImageViewTop / _density) + "dp)");
        AppLog.logDebug("ClipActivity", "ClipImageView 高度: " + clipImageViewHeight + "px (" + (clipImageViewHeight / _density) + "dp)");
        AppLog.logDebug("ClipActivity", "");
        AppLog.logDebug("ClipActivity", "【框线尺寸（相对于 ClipImageView）】");
        AppLog.logDebug("ClipActivity", "设计稿尺寸: " + designWidthDp + "dp × " + designHeightDp + "dp");
        AppLog.logDebug("ClipActivity", "实际框线宽度: " + (_frameWidth / _density) + "dp (" + ((int)_frameWidth) + "px)");
        AppLog.logDebug("ClipActivity", "实际框线高度: " + (_frameHeight / _density) + "dp (" + ((int)_frameHeight) + "px)");
        AppLog.logDebug("ClipActivity", "实际框线距离顶部: " + (_frameTopOffset / _density) + "dp (" + ((int)_frameTopOffset) + "px)");
        AppLog.logDebug("ClipActivity", "");
        AppLog.logDebug("ClipActivity", "【框线绝对位置（相对于屏幕）】");
        AppLog.logDebug("ClipActivity", "框线顶部: " + ((int)actualFrameTop) + "px (" + (actualFrameTop / _density) + "dp)");
        AppLog.logDebug("ClipActivity", "框线底部: " + ((int)actualFrameBottom) + "px (" + (actualFrameBottom / _density) + "dp)");
        AppLog.logDebug("ClipActivity", "");
        float ratio = designWidthDp / designHeightDp;

        AppLog.logDebug("ClipActivity", "宽高比: " + ratio);

        AppLog.logDebug("ClipActivity", "设计稿宽高比 (332/423): " + (designWidthDp / designHeightDp));
        // Printed as text only; no figure in this method is derived from the formula.
        AppLog.logDebug("ClipActivity", "计算公式: 实际值 = 屏幕宽度(dp) × 设计稿值 / 375.0");
    }
}
