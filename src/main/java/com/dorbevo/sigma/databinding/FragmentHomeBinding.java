/*
 * Groups typed references to the views of a home screen layout, so callers reach each view through
 * a field instead of looking it up by ID. Every reference arrives through the single constructor
 * and is stored in a final field. getRoot hands back the top ConstraintLayout, as the ViewBinding
 * contract requires. The object keeps no other state and does no work after construction.
 */
package com.dorbevo.sigma.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.home.rnbanner.RunBannerContainerView;
import com.dorbevo.sigma.home.view.GameOverCardView;
import com.dorbevo.sigma.home.view.InSchoolGameCardView;
import com.dorbevo.sigma.home.view.PreSchoolGameCardView;
import com.dorbevo.sigma.home.view.SigTipsView;
import com.dorbevo.sigma.run.view.GameoverBubbleView;
import com.dorbevo.sigma.run.view.RunLotteryBubbleView;
import com.dorbevo.sigma.trail.view.CenterGradientView;
import com.dorbevo.sigma.trail.widget.EquipmentButtonView;
import com.dorbevo.sigma.trail.widget.LocationButtonView;
import com.dorbevo.sigma.trail.widget.SchoolClearButtonView;
import com.dorbevo.sigma.trail.widget.SchoolPkButtionView;
import com.ruffian.library.widget.RView;

import me.simple.fwtv.FontWeightTextView;

/**
 * The class is final and holds only final fields, so a binding is fixed once built; pointing at
 * other views means building a new binding.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The outer container, which getRoot returns unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RView jalveNorTip;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final FrameLayout bannerFrame;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Typed as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final CenterGradientView centerGradient;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView decorImage;

  @NonNull
  public final FrameLayout jalveNorEntry;

  @NonNull
  public final GameOverCardView gameOverCard;

  /**
   * Four bubble views share one type and differ only by number, so their 1-to-4 order is kept only
   * by the order of the constructor arguments. The compiler cannot catch two of them passed in
   * swapped order.
   */
  @NonNull
  public final GameoverBubbleView gameoverBubble1;

  @NonNull
  public final GameoverBubbleView gameoverBubble2;

  @NonNull
  public final GameoverBubbleView gameoverBubble3;

  @NonNull
  public final GameoverBubbleView gameoverBubble4;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final EquipmentButtonView equipmentButton;

  @NonNull
  public final InSchoolGameCardView inSchoolGameCard;

  /**
   * The same rule as the game-over bubbles applies here: four fields of one type whose numbering
   * depends entirely on argument order.
   */
  @NonNull
  public final RunLotteryBubbleView lotteryBubble1;

  @NonNull
  public final RunLotteryBubbleView lotteryBubble2;

  @NonNull
  public final RunLotteryBubbleView lotteryBubble3;

  @NonNull
  public final RunLotteryBubbleView lotteryBubble4;

  @NonNull
  public final LocationButtonView locationButton;

  @NonNull
  public final View overlayView;

  @NonNull
  public final PreSchoolGameCardView preSchoolGameCard;

  @NonNull
  public final RunBannerContainerView runBannerContainer;

  @NonNull
  public final Space spacer;

  @NonNull
  public final SchoolClearButtonView schoolClearButton;

  @NonNull
  public final SchoolPkButtionView schoolPkButton;

  @NonNull
  public final SigTipsView sigTips;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FontWeightTextView titleText;

  @NonNull
  public final ImageView topImage;

  /**
   * The parameters follow a different order from the field declarations, so callers must match
   * this signature, not the field list. Several parameters share a type (ImageView, FrameLayout,
   * SimpleDraweeView, View and both bubble groups), so passing two of them in swapped order
   * compiles but wires the wrong view to each field.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EquipmentButtonView equipmentButton, @NonNull FrameLayout bannerFrame,
      @NonNull SimpleDraweeView avatarImage, @NonNull GameOverCardView gameOverCard,
      @NonNull GameoverBubbleView gameoverBubble1, @NonNull GameoverBubbleView gameoverBubble2,
      @NonNull GameoverBubbleView gameoverBubble3, @NonNull GameoverBubbleView gameoverBubble4,
      @NonNull CenterGradientView centerGradient, @NonNull InSchoolGameCardView inSchoolGameCard,
      @NonNull ImageView closeImage, @NonNull SigTipsView sigTips,
      @NonNull LocationButtonView locationButton, @NonNull View bottomDivider,
      @NonNull PreSchoolGameCardView preSchoolGameCard, @NonNull RunLotteryBubbleView lotteryBubble1,
      @NonNull RunLotteryBubbleView lotteryBubble2, @NonNull RunLotteryBubbleView lotteryBubble3,
      @NonNull RunLotteryBubbleView lotteryBubble4, @NonNull RView jalveNorTip,
      @NonNull FrameLayout jalveNorEntry, @NonNull ImageView decorImage,
      @NonNull RunBannerContainerView runBannerContainer, @NonNull View overlayView,
      @NonNull ImageView topImage, @NonNull LinearLayout bottomBar,
      @NonNull FrameLayout contentFrame, @NonNull Space spacer,
      @NonNull FontWeightTextView titleText, @NonNull SchoolClearButtonView schoolClearButton,
      @NonNull SchoolPkButtionView schoolPkButton, @NonNull SimpleDraweeView backgroundImage,
      @NonNull View statusBarView, @NonNull TextView hintText) {
    // Each parameter goes straight to the field of the same name and no null check runs. The
    // @NonNull annotations only tell tools and readers that every argument must be a real view.
    this.rootView = rootView;
    this.equipmentButton = equipmentButton;
    this.bannerFrame = bannerFrame;
    this.avatarImage = avatarImage;
    this.gameOverCard = gameOverCard;
    this.gameoverBubble1 = gameoverBubble1;
    this.gameoverBubble2 = gameoverBubble2;
    this.gameoverBubble3 = gameoverBubble3;
    this.gameoverBubble4 = gameoverBubble4;
    this.centerGradient = centerGradient;
    this.inSchoolGameCard = inSchoolGameCard;
    this.closeImage = closeImage;
    this.sigTips = sigTips;
    this.locationButton = locationButton;
    this.bottomDivider = bottomDivider;
    this.preSchoolGameCard = preSchoolGameCard;
    this.lotteryBubble1 = lotteryBubble1;
    this.lotteryBubble2 = lotteryBubble2;
    this.lotteryBubble3 = lotteryBubble3;
    this.lotteryBubble4 = lotteryBubble4;
    this.jalveNorTip = jalveNorTip;
    this.jalveNorEntry = jalveNorEntry;
    this.decorImage = decorImage;
    this.runBannerContainer = runBannerContainer;
    this.overlayView = overlayView;
    this.topImage = topImage;
    this.bottomBar = bottomBar;
    this.contentFrame = contentFrame;
    this.spacer = spacer;
    this.titleText = titleText;
    this.schoolClearButton = schoolClearButton;
    this.schoolPkButton = schoolPkButton;
    this.backgroundImage = backgroundImage;
    this.statusBarView = statusBarView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root with no lookup, so repeated calls give the same instance.
    return rootView;
  }
}
