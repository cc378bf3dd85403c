/*
 * Reacts to banner page changes on step four. Each selected page sets the animation's switch input
 * and swaps the tip text, with both lists indexed by page position. Scroll state changes are only
 * logged.
 */
package app.lambdas;

import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment;
import com.youth.banner.listener.OnPageChangeListener;

import app.log.AppLog;
import pages.PageLabel;

import java.util.List;

public final class StepFourPageChangeListener implements OnPageChangeListener {
   public final StepFourFragment fragment;
   public final List<PageLabel> pageLabels;

   public StepFourPageChangeListener(StepFourFragment fragment, List<PageLabel> pageLabels) {
      this.fragment = fragment;
      this.pageLabels = pageLabels;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
      AppLog.logError("StepFourFragment", "onPageScrollStateChanged: " + state);
   }

   @Override
   public final void onPageSelected(int position) {
      AppLog.logError("StepFourFragment", "onPageSelected: " + position);
      StepFourFragment fragment = this.fragment;
      // Positions beyond switchValues leave the animation unchanged; for example, with three
      // values, position 3 is skipped here.
      if (position < fragment.switchValues.size()) {
         fragment.getViewBinding().riveView.setNumberState("State Machine 1", "switch", ((Number) fragment.switchValues.get(position)).floatValue());
      }

      List<PageLabel> pageLabels = this.pageLabels;
      // This is checked separately, so a page that has a label but no switch value still updates
      // the tip.
      if (position < pageLabels.size()) {
         fragment.fadeOut();
         fragment.getViewBinding().tvStepFourTip.setText(pageLabels.get(position).text);
         fragment.fadeIn(null);
      }
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }
}
