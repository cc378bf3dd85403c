package slider;

import android.view.View;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.reactnativecommunity.slider.ReactSlider;

import measure.CustomMeasure;
import measure.MeasureMode;

public final class SliderShadowNode extends LayoutShadowNode implements CustomMeasure {

  public int measuredWidth, measuredHeight;
  public boolean measured;

  public SliderShadowNode() {
    setMeasureFunction(this);
  }

  @Override
  public final long measure(
      com.facebook.yoga.a_2 node,
      float width,
      MeasureMode widthMode,
      float height,
      MeasureMode heightMode) {
    // A throwaway slider is measured once without constraints; that natural size is cached and
    // returned for every later pass, whatever the given width and height.
    if (!measured) {
      final ReactSlider slider = new ReactSlider(getThemedContext(), null);
      final int spec =
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      slider.measure(spec, spec);
      measuredWidth = slider.getMeasuredWidth();
      measuredHeight = slider.getMeasuredHeight();
      measured = true;
    }

    return com.facebook.imagepipeline.cache.o_2.z(measuredWidth, measuredHeight);
  }
}
