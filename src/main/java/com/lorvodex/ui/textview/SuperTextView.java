/*
 * Custom text view that reads its text, size scale, style and paragraph mode from XML attributes,
 * then derives line spacing and vertical padding from the scale. Only the attribute constructors
 * run applyAttributes. In paragraph mode it sets platform line spacing and equal top and bottom
 * padding. Otherwise it wraps the text in a LineHeightScaleSpan and sets a fixed line height.
 */
package com.lorvodex.ui.textview;

import android.content.res.Resources;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvodex.widgets.R;

import typography.LineHeightScaleSpan;

public class SuperTextView extends AppCompatTextView {

  public String text = "";
  public boolean paragraph = true;
  public float lineSpacing = 0;
  public int textScale = 0;
  /**
   * A view built with the one-argument constructor keeps this default; applyAttributes overwrites
   * it with 0 when the attribute is absent.
   */
  public int textStyle = -101;

  public SuperTextView(Context context) {
    super(context);
  }

  public SuperTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(context, attrs);
  }

  public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs);
  }

  /**
   * Calls view setters, so it runs only after the superclass constructor; views built without
   * attributes get none of this spacing or padding.
   */
  public final void applyAttributes(Context context, AttributeSet attrs) {
    TypedArray typeArray =
        context.obtainStyledAttributes(attrs, R.styleable.Widgets_SuperTextView);
    text = typeArray.getString(R.styleable.Widgets_SuperTextView_widgets_text);
    paragraph = typeArray.getBoolean(R.styleable.Widgets_SuperTextView_widgets_isParagraph, true);
    textScale = typeArray.getInteger(R.styleable.Widgets_SuperTextView_widgets_textScale, 0);
    textStyle = typeArray.getResourceId(R.styleable.Widgets_SuperTextView_widgets_textStyle, 0);
    // For example, a scale of 10 gives a spacing of 16, which later lines read as dp or sp.
    lineSpacing = textScale * 1.6f;
    typeArray.recycle();
    setIncludeFontPadding(false);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
    // The appearance is applied after setTextSize, so a size defined in that style replaces the
    // scale-derived size.
    if (textStyle != 0 && textStyle != 101) {
      setTextAppearance(getContext(), textStyle);
    }

    if (!paragraph) {
      setTextBySpan(text);
    } else {
      // Style id 1 gets one dp less spacing. The value is converted to px with the system display
      // metrics, truncated, and passed as the additive extra.
      setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textStyle == 1 ? lineSpacing - 1 : lineSpacing, Resources.getSystem().getDisplayMetrics()), 0);
      setText(text);

      // The spacing in px minus the text size in px, divided by four. At density 1 and font scale
      // 1, a scale of 10 gives (16 - 10) / 4 = 1 px on each side.
      int topPadding = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpacing, Resources.getSystem().getDisplayMetrics()) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textScale, Resources.getSystem().getDisplayMetrics())) / 4;
      if (textStyle == 1) {
        // Adds one dp to each side, matching the dp taken from the spacing for style id 1.
        topPadding += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
      }
      setPadding(0, topPadding, 0, topPadding);
    }
  }

  /**
   * Null text, for example an absent text attribute, leaves the view's current text as it is.
   */
  private void setTextBySpan(CharSequence text) {
    if (text == null) {
      return;
    }

    float textSize = getTextSize();
    SpannableStringBuilder builder;
    // An existing builder gets the span in place, so the caller's object is changed; any other
    // sequence is copied first.
    if (text instanceof SpannableStringBuilder) {
      builder = (SpannableStringBuilder) text;
    } else {
      builder = new SpannableStringBuilder(text);
    }
    // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    builder.setSpan(new LineHeightScaleSpan((int) textSize), 0, text.length(), 33);
    // The spacing value is read as sp here and becomes a fixed line height in px.
    setLineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, lineSpacing, Resources.getSystem().getDisplayMetrics()));
    setText(builder);
  }
}
