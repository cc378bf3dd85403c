/*
 * Runnable that, when run, writes one block of debug log lines about the crop frame. The frame
 * values are fixed when it is constructed. The crop image view's screen Y and height are read from
 * the activity only at run time. It logs the frame's width, height and top offset in both pixels
 * and dp, adds the top offset to the view's screen Y to get the frame's top and bottom on screen,
 * and changes no state.
 */
package app.clip;

import android.view.View;

import app.log.AppLog;

import com.dorbevo.sigma.album.api.clip.ClipActivity;

/**
 * Logs the crop frame's size and its position on screen.
 */
public final class ClipFrameLogger implements Runnable {
   /**
    * Only its cropImageView and display metrics are read, and only inside run, so the logged view
    * position is whatever the layout is when the runnable executes.
    */
   public final ClipActivity activity;
   /**
    * Pixel offset of the frame from the top of the image view; run adds it to the view's screen Y.
    */
   public final float frameTop;
   public final float frameHeight;
   public final float designWidthDp;
   /**
    * Logged as given and not used in any calculation here.
    */
   public final float scale;
   /**
    * Every pixel value is divided by this to log dp; a zero density gives Infinity or NaN from
    * float division, not an exception.
    */
   public final float density;
   public final float frameWidth;

   public ClipFrameLogger(ClipActivity activity, float frameTop, float frameHeight, float designWidthDp, float scale, float density, float frameWidth) {
      this.activity = activity;
      this.frameTop = frameTop;
      this.frameHeight = frameHeight;
      this.designWidthDp = designWidthDp;
      this.scale = scale;
      this.density = density;
      this.frameWidth = frameWidth;
   }

   @Override
   public final void run() {
      ClipActivity activity = this.activity;
      float frameTop = this.frameTop;
      float frameHeight = this.frameHeight;
      float designWidthDp = this.designWidthDp;
      float scale = this.scale;
      float density = this.density;
      float frameWidth = this.frameWidth;
      // Stays {0, 0} when there is no view, so viewTop then logs as 0.
      int[] location = new int[2];
      View imageView = activity.cropImageView;
      if (imageView != null) {
         imageView.getLocationOnScreen(location);
      }

      int viewTop = location[1];
      // The field is read and null-checked again, so a missing view gives a height of 0 instead of
      // a crash.
      imageView = activity.cropImageView;
      int viewHeight;
      if (imageView != null) {
         viewHeight = imageView.getHeight();
      } else {
         viewHeight = 0;
      }

      // Example: view at screen Y 200, frameTop 50.5 and frameHeight 400 give a top of 250.5 and a
      // bottom of 650.5, which log as 250 and 650 after the int casts below.
      float frameTopOnScreen = (float)viewTop + frameTop;
      float frameBottomOnScreen = frameTopOnScreen + frameHeight;
      AppLog.logDebug("ClipActivity", "========== ClipActivity - 奖牌裁切框尺寸（线性缩放方案）==========");
      StringBuilder builder = new StringBuilder();
      builder.append("屏幕宽度: ");
      builder.append(activity.getResources().getDisplayMetrics().widthPixels);
      builder.append("px (");
      builder.append(designWidthDp);
      builder.append("dp)");
      AppLog.logDebug("ClipActivity", builder.toString());
      // Only scale and designWidthDp come from inputs; the divisor in the text is a literal and
      // nothing is divided here.
      AppLog.logDebug("ClipActivity", "缩放比例: " + scale + " (" + designWidthDp + "dp / 375.0dp)");
      AppLog.logDebug("ClipActivity", "");
      AppLog.logDebug("ClipActivity", "【ClipImageView 位置信息】");
      builder = new StringBuilder();
      builder.append("ClipImageView 在屏幕上的位置: Y=");
      builder.append(viewTop);
      builder.append("px (");
      builder.append((float)viewTop / density);
      builder.append("dp)");
      AppLog.logDebug("ClipActivity", builder.toString());
      builder = new StringBuilder();
      builder.append("ClipImageView 高度: ");
      builder.append(viewHeight);
      builder.append("px (");
      builder.append((float)viewHeight / density);
      builder.append("dp)");
      AppLog.logDebug("ClipActivity", builder.toString());
      AppLog.logDebug("ClipActivity", "");
      AppLog.logDebug("ClipActivity", "【框线尺寸（相对于 ClipImageView）】");
      // Fixed text that is not derived from the frame values.
      AppLog.logDebug("ClipActivity", "设计稿尺寸: 332.0dp × 472.0dp");
      builder = new StringBuilder();
      builder.append("实际框线宽度: ");
      builder.append(frameWidth / density);
      builder.append("dp (");
      // The int cast truncates toward zero, so the px figure can be up to one pixel below the dp
      // figure times density.
      builder.append((int)frameWidth);
      builder.append("px)");
      AppLog.logDebug("ClipActivity", builder.toString());
      builder = new StringBuilder();
      builder.append("实际框线高度: ");
      builder.append(frameHeight / density);
      builder.append("dp (");
      builder.append((int)frameHeight);
      builder.append("px)");
      AppLog.logDebug("ClipActivity", builder.toString());
      builder = new StringBuilder();
      builder.append("实际框线距离顶部: ");
      builder.append(frameTop / density);
      builder.append("dp (");
      builder.append((int)frameTop);
      builder.append("px)");
      AppLog.logDebug("ClipActivity", builder.toString());
      AppLog.logDebug("ClipActivity", "");
      AppLog.logDebug("ClipActivity", "【框线绝对位置（相对于屏幕）】");
      builder = new StringBuilder();
      builder.append("框线顶部: ");
      builder.append((int)frameTopOnScreen);
      builder.append("px (");
      builder.append(frameTopOnScreen / density);
      builder.append("dp)");
      AppLog.logDebug("ClipActivity", builder.toString());
      builder = new StringBuilder();
      builder.append("框线底部: ");
      builder.append((int)frameBottomOnScreen);
      builder.append("px (");
      builder.append(frameBottomOnScreen / density);
      builder.append("dp)");
      AppLog.logDebug("ClipActivity", builder.toString());
      AppLog.logDebug("ClipActivity", "");
      // These ratio lines are constant strings and are not computed from frameWidth and
      // frameHeight, so they do not follow changes to the frame.
      AppLog.logDebug("ClipActivity", "宽高比: 0.7033898");
      AppLog.logDebug("ClipActivity", "设计稿宽高比 (332/472): 0.7033898");
      AppLog.logDebug("ClipActivity", "计算公式: 实际值 = 屏幕宽度(dp) × 设计稿值 / 375.0");
   }
}
