/*
 * Binds a stamp cell made of main and sub mood EmojiTextViews, their FrameLayout backgrounds and a
 * day label. bind checks the five children in a fixed order and throws a NullPointerException
 * naming the first missing id. The constructor stores only these children, so getRoot recovers the
 * container from the day label's parent on each call.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

public final class ItemStampChildBinding implements ViewBinding {
  @NonNull
  public final EmojiTextView etvMainMood;

  @NonNull
  public final EmojiTextView etvSubMoodChild;

  @NonNull
  public final FrameLayout flMainEmojiBg;

  @NonNull
  public final FrameLayout flSubEmojiBg;

  @NonNull
  public final FontWeightTextView tvStampDay;

  public ItemStampChildBinding(@NonNull EmojiTextView etvMainMood,
      @NonNull EmojiTextView etvSubMoodChild, @NonNull FrameLayout flMainEmojiBg,
      @NonNull FrameLayout flSubEmojiBg, @NonNull FontWeightTextView tvStampDay) {
    this.etvMainMood = etvMainMood;
    this.etvSubMoodChild = etvSubMoodChild;
    this.flMainEmojiBg = flMainEmojiBg;
    this.flSubEmojiBg = flSubEmojiBg;
    this.tvStampDay = tvStampDay;
  }

  /**
   * getParent is typed as ViewParent, so the cast to View is needed. The result is tv_stamp_day's
   * immediate container, which matches the bound root only when the label is a direct child of it.
   */
  @Override
  @NonNull
  public View getRoot() {
    // The root view is not kept; the day label's parent stands in for it.
    return (View) tvStampDay.getParent();
  }

  /**
   * Lookups run in the order main mood, sub mood, main background, sub background, day label. When
   * several views are missing, only the first in that order is reported.
   */
  @NonNull
  public static ItemStampChildBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.etv_main_mood;
      EmojiTextView etvMainMood = ViewBindings.findChildViewById(rootView, id);
      if (etvMainMood == null) {
        break missingId;
      }

      id = R.id.etv_sub_mood_child;
      EmojiTextView etvSubMoodChild = ViewBindings.findChildViewById(rootView, id);
      if (etvSubMoodChild == null) {
        break missingId;
      }

      id = R.id.fl_main_emoji_bg;
      FrameLayout flMainEmojiBg = ViewBindings.findChildViewById(rootView, id);
      if (flMainEmojiBg == null) {
        break missingId;
      }

      id = R.id.fl_sub_emoji_bg;
      FrameLayout flSubEmojiBg = ViewBindings.findChildViewById(rootView, id);
      if (flSubEmojiBg == null) {
        break missingId;
      }

      id = R.id.tv_stamp_day;
      FontWeightTextView tvStampDay = ViewBindings.findChildViewById(rootView, id);
      if (tvStampDay == null) {
        break missingId;
      }

      LinearLayout layout = (LinearLayout) rootView;
      return new ItemStampChildBinding(etvMainMood, etvSubMoodChild, flMainEmojiBg, flSubEmojiBg,
          tvStampDay);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, a missing fl_sub_emoji_bg reaches here with id set to R.id.fl_sub_emoji_bg, and
    // tv_stamp_day is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
