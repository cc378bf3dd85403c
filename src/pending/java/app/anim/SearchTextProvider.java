/*
 * Wraps a target object that the constructor sets up in one of two roles: a
 * CompositeExperimentalOptions used to resolve values, or a SearchView whose text field is looked
 * up. resolveValue writes every frame and progress input into that shared options object, then
 * asks getValue for the result. By default that result is the fixed resolvedValue.
 */
package app.anim;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;

import com.dorbevo.sigma.lottie.SystemClock2;

// Left failing: an R8 merge of lottie's LottieValueCallback (CompositeExperimentalOptions stands for LottieFrameInfo) with a SearchView helper; SystemClock2 is held nowhere.
public class SearchTextProvider {
   public final Object target;
   public Object resolvedValue;
   public Object value;

   public Object getValue(CompositeExperimentalOptions options) {
      return this.resolvedValue;
   }

   public final Object resolveValue(float startFrame, float endFrame, Object startValue, Object endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
      // Valid only when target came from the no-argument or clock constructor; with a SearchView
      // target this cast throws ClassCastException. The same options object is overwritten on
      // every call.
      CompositeExperimentalOptions options = (CompositeExperimentalOptions)this.target;
      options.startFrame = startFrame;
      options.endFrame = endFrame;
      options.startValue = startValue;
      options.endValue = endValue;
      options.linearProgress = linearProgress;
      options.interpolatedProgress = interpolatedProgress;
      options.overallProgress = overallProgress;
      return this.getValue(options);
   }

   public SearchTextProvider() {
      this.target = new CompositeExperimentalOptions<>();
      this.resolvedValue = null;
   }

   public SearchTextProvider(SearchView searchView) {
      this.target = searchView;
   }

   public SearchTextProvider(SystemClock2 clock) {
      this.target = new CompositeExperimentalOptions<>();
      this.resolvedValue = clock;
   }

   public final EditText getSearchEditText() {
      // Requires the SearchView constructor. Returns null when no view has that id or the view is
      // not an EditText.
      View view = ((SearchView)this.target).findViewById(R.id.search_src_text);
      return view instanceof EditText ? (EditText)view : null;
   }
}
