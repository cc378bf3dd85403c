/*
 * Gives Yoga layout a fixed size for slider views. It measures a throwaway ReactSlider once with
 * unconstrained specs and caches the width and height. Every later measure call returns the cached
 * pair and ignores the width, height and modes that Yoga passes.
 */
package slider;

import android.view.View;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.reactnativecommunity.slider.ReactSlider;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public final class SliderShadowNode extends LayoutShadowNode implements YogaMeasureFunction {

  public int measuredWidth, measuredHeight;
  public boolean measured;

  public SliderShadowNode() {
    // Registering itself as the measure function makes Yoga call measure for this node.
    setMeasureFunction(this);
  }

  @Override
  public final long measure(
      YogaNode node,
      float width,
      YogaMeasureMode widthMode,
      float height,
      YogaMeasureMode heightMode) {
    if (!measured) {
      final ReactSlider slider = new ReactSlider(getThemedContext(), null);
      final int spec =
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      slider.measure(spec, spec);
      measuredWidth = slider.getMeasuredWidth();
      measuredHeight = slider.getMeasuredHeight();
      measured = true;
    }

    return YogaMeasureOutput.make(measuredWidth, measuredHeight);
  }
}
