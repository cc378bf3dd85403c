/*
 * Compound view that inflates number_text_item_view into itself and shows two texts: a tip from
 * the textContent attribute and a number from the index attribute. The constructor binds both
 * child text views, fills them from the XML attributes, and throws if either child is missing.
 * setTips and setTipsNum later replace only the displayed text.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.NumberTextItemViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class NumberTextItemView extends ConstraintLayout {
  /**
   * Non-null on any constructed instance, because the constructor throws before returning whenever
   * either child view is missing.
   */
  public NumberTextItemViewBinding binding;

  /**
   * Holds the value read from attributes at construction; setTips changes the shown text but not
   * this field.
   */
  public String tips;

  /**
   * Holds the index attribute value, or "1" when absent; setTipsNum does not update it.
   */
  public String tipsNum;

  public NumberTextItemView(Context context) {
    this(context, null, 0, 0);
  }

  public final void setTips(String text) {
    this.binding.tvTips.setText(text);
  }

  public final void setTipsNum(String text) {
    this.binding.tvTipsNum.setText(text);
  }

  public NumberTextItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 0);
  }

  public NumberTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public NumberTextItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, 0);
    this.tips = "";
    this.tipsNum = "";
    LayoutInflater.from(context).inflate(R.layout.number_text_item_view, this);
    // id always names the view looked up last, so the error below reports the missing one: if
    // tv_tips exists but tv_tips_num does not, the message names tv_tips_num.
    int id = R.id.tv_tips;
    FontWeightTextView tipsView = ViewBindings.findChildViewById(this, id);
    if (tipsView != null) {
      id = R.id.tv_tips_num;
      FontWeightTextView tipsNumView = ViewBindings.findChildViewById(this, id);
      if (tipsNumView != null) {
        this.binding = new NumberTextItemViewBinding(this, tipsView, tipsNumView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberTextItemView, 0, 0);
        String str = typedArray.getString(R.styleable.NumberTextItemView_textContent);
        if (str == null) {
          str = "";
        }

        this.tips = str;
        str = typedArray.getString(R.styleable.NumberTextItemView_index);
        if (str == null) {
          // With no index attribute in XML, the number view shows "1".
          str = "1";
        }

        this.tipsNum = str;
        // Recycled only after both strings are read, since a TypedArray must not be used after
        // recycle.
        typedArray.recycle();
        this.binding.tvTips.setText(this.tips);
        this.binding.tvTipsNum.setText(this.tipsNum);
      } else {
        // Cleared so the shared check below also throws when only the second child is missing.
        tipsView = null;
      }
    }

    if (tipsView == null) {
      String resourceName = this.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }
}
