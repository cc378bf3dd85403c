/*
 * Shows one step of a thinking sequence: a title row with a state icon or loading spinner, an
 * optional end icon and divider, and expandable content text. The three-argument constructor
 * inflates the layout into this FrameLayout, resolves each required child into the binding, hooks
 * the ExpandableLayout's state callback to the optional listener, and then applies XML attributes.
 * The other constructors delegate to it. After construction, the setters each change one part of
 * the step.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.ClickUtils;
import com.ixrara.slytherin.core.widget.ExpandableLayout;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.chat.databinding.ChatThinkingStepViewBinding;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import me.simple.fwtv.FontWeightTextView;

import kotlin.Unit;

public final class ChatThinkingStepView extends FrameLayout {
   public final ChatThinkingStepViewBinding binding;

   /**
    * Set to true only after every required view has been found; a missing view throws instead, so
    * a constructed instance always has it true.
    */
   public boolean ready;

   /**
    * May stay null; the ExpandableLayout callback checks it before calling and always returns
    * Unit.INSTANCE to satisfy the Kotlin function type.
    */
   public OnExpandStateChangedListener expandListener;

   public ChatThinkingStepView(Context context) {
      this(context , null, 0);
   }

   public void setTitle(String title) {
      this.binding.tvTitle.setText(title);
   }

   public void setOnExpandStateChangedListener(OnExpandStateChangedListener listener) {
      this.expandListener = listener;
   }

   public void setDividerVisible(boolean visible) {
      this.binding.viewDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   public void setContent(String content) {
      this.binding.tvContent.setContent(content);
   }

   public void setExpend(boolean expend) {
      this.binding.expandableLayout.setExpanded(expend);
   }

   /**
    * A resource id of 0 hides the end icon with GONE so it takes no space; any other id shows that
    * image, the same rule the constructor applies to the end_image attribute.
    */
   public void setEndImage(int imageRes) {
      if (imageRes == 0) {
         this.binding.ivEndImg.setVisibility(GONE);
      } else {
         this.binding.ivEndImg.setVisibility(VISIBLE);
         this.binding.ivEndImg.setImageResource(imageRes);
      }

   }

   /**
    * While loading, the spinner restarts from 0 in indeterminate mode and animates toward 75 over
    * 1000 ms. The state icon becomes INVISIBLE rather than GONE, so the two swap in the same space
    * without shifting the row. Ending the loading shows the icon again, unselected.
    */
   public void setLoading(boolean isLoading) {
      if (isLoading) {
         this.binding.pbLoading.setVisibility(VISIBLE);
         CircularProgressBar progressBar = this.binding.pbLoading;
         progressBar.clearAnimation();
         progressBar.setProgress(0.0F);
         progressBar.setIndeterminateMode(true);
         progressBar.setProgressWithAnimation(75.0F , 1000L);
         this.binding.ivStateImg.setVisibility(INVISIBLE);
      } else {
         this.binding.ivStateImg.setSelected(false);
         this.binding.pbLoading.setVisibility(INVISIBLE);
         this.binding.ivStateImg.setVisibility(VISIBLE);
      }

   }

   public ChatThinkingStepView(Context context , AttributeSet attrs) {
      this(context , attrs , 0);
   }

   public ChatThinkingStepView(Context context , AttributeSet attrs, int defStyleAttr) {
      super(context , attrs , defStyleAttr);
      // Inflated with attachToRoot false and then added explicitly, so the ConstraintLayout root
      // becomes a child of this FrameLayout.
      View view = LayoutInflater.from(context).inflate(R.layout.chat_thinking_step_view , this , false);
      this.addView(view);
      // Each lookup first stores its id in viewId, so when one returns null the exception below
      // names that view. The barrier is only checked for presence and is not kept in the binding.
      int viewId = R.id.barrier;
      Barrier barrier = (Barrier)ViewBindings.findChildViewById(view , viewId);
      if (barrier != null) {
         viewId = R.id.expandable_layout;
         ExpandableLayout expandableLayout = (ExpandableLayout)ViewBindings.findChildViewById(view , viewId);
         if (expandableLayout != null) {
            viewId = R.id.fl_state_layout;
            FrameLayout stateLayout = (FrameLayout)ViewBindings.findChildViewById(view , viewId);
            if (stateLayout != null) {
               viewId = R.id.iv_end_img;
               ImageView stateImage;
               ImageView endImage = (ImageView)ViewBindings.findChildViewById(view , viewId);
               if (endImage != null) {
                  viewId = R.id.iv_state_img;
                  stateImage = (ImageView)ViewBindings.findChildViewById(view , viewId);
                  if (stateImage != null) {
                     viewId = R.id.pb_loading;
                     CircularProgressBar loadingBar = (CircularProgressBar)ViewBindings.findChildViewById(view , viewId);
                     if (loadingBar != null) {
                        viewId = R.id.tv_content;
                        TypingTextView contentView = (TypingTextView)ViewBindings.findChildViewById(view , viewId);
                        if (contentView != null) {
                           viewId = R.id.tv_title;
                           FontWeightTextView titleView = (FontWeightTextView)ViewBindings.findChildViewById(view , viewId);
                           if (titleView != null) {
                              viewId = R.id.view_divider;
                              View divider = ViewBindings.findChildViewById(view , viewId);
                              if (divider != null) {
                                 ConstraintLayout rootLayout = (ConstraintLayout)view;
                                 this.binding = new ChatThinkingStepViewBinding(rootLayout , expandableLayout , stateLayout , endImage , stateImage , loadingBar , contentView , titleView , divider);
                                 this.ready = true;
                                 // Passes 9 to expandClickArea as is, whereas the bottom sheet
                                 // dialog converts its 10 dp to pixels first.
                                 ClickUtils.expandClickArea(endImage , 9);
                                 // ClickUtils.applySingleDebouncing(endImage, 500L, new b_2(this , 11)); -- t2.b_2 (minified click lambda) has no class and its body is unknown
                                 expandableLayout.onExpandedStateChangedCallback = expanded -> { if (this.expandListener != null) this.expandListener.onExpandStateChanged(); return Unit.INSTANCE; };
                                 stateImage.setSelected(false);
                                 // Reads the ChatLoadingStepView styleable with defaults:
                                 // show_divider false, start_image the thinking state icon, and
                                 // end_image 0, which hides the end icon. The TypedArray must be
                                 // recycled once it has been read.
                                 TypedArray a = context.obtainStyledAttributes(attrs , R.styleable.ChatLoadingStepView , 0 , 0);
                                 boolean showDivider = a.getBoolean(R.styleable.ChatLoadingStepView_show_divider , false);
                                 int startImageRes = a.getResourceId(R.styleable.ChatLoadingStepView_start_image , R.drawable.chat_thinking_state_icon);
                                 int endImageRes = a.getResourceId(R.styleable.ChatLoadingStepView_end_image , 0);
                                 this.setDividerVisible(showDivider);
                                 stateImage.setImageResource(startImageRes);
                                 if (endImageRes != 0) {
                                    endImage.setImageResource(endImageRes);
                                    endImage.setVisibility(View.VISIBLE);
                                 } else {
                                    endImage.setVisibility(View.GONE);
                                 }

                                 a.recycle();
                                 return;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a lookup failed; getResourceName turns the stored id into its resource
      // name for the message.
      String prefix = "Missing required view with ID: ";
      int missingId = viewId;
      String message = prefix.concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }

   /**
    * Invoked with no arguments whenever the ExpandableLayout reports an expand-state change and a
    * listener is set.
    */
   public interface OnExpandStateChangedListener {
      void onExpandStateChanged();
   }
}
