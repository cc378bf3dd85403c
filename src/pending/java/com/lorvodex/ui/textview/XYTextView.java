/*
 * Text view whose size, label or paragraph mode, size unit and font come from XML attributes.
 * applyTextSize maps known sizes to TextStyle2 entries to get a line height, then sets the text
 * size and equal top and bottom padding that centre the text in that height. setTextFont loads a
 * typeface file for every face except SYSTEM. setXYTextSize and setLabel rerun the sizing later,
 * reusing the stored size, label flag and font.
 */
package com.lorvodex.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvodex.widgets.R;

// Left: fonts.FontLoader (resolveFontPath: a face's .ttf name to a file path) is held nowhere; app.font.FontLoader has no such member.
import fonts.FontLoader;

import typography.FontFace;
import typography.TextStyle2;

public class XYTextView extends AppCompatTextView {

  /**
   * 是否是说明文字
   * true:说明文字 false:正文
   */
  public boolean label = true;
  /**
   * Read in the unit chosen by textSizeUnit: 1 means dp, and any other value means sp.
   */
  public int textSize = 0;
  public int textSizeUnit = 0;
  public FontFace font;

  public XYTextView(Context context) {
    super(context);
  }

  public XYTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(context, attrs);
  }

  public XYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs);
  }

  /**
   * Only the attribute constructors call this, so the one-argument constructor keeps label mode,
   * size 0 and no font.
   */
  public final void applyAttributes(Context context, AttributeSet attrs) {
    TypedArray typeArray =
        context.obtainStyledAttributes(attrs, R.styleable.Widgets_XYTextView);
    label = typeArray.getBoolean(R.styleable.Widgets_XYTextView_widgets_isLabel, true);
    textSize = typeArray.getInt(R.styleable.Widgets_XYTextView_widgets_textSize, 0);
    int textFont = typeArray.getInt(R.styleable.Widgets_XYTextView_widgets_textFont, 0);
    textSizeUnit = typeArray.getInt(R.styleable.Widgets_XYTextView_widgets_textSizeUnit, 0);
    typeArray.recycle();

    // Runs after textSizeUnit has been read, because applyTextSize depends on it.
    applyTextSize(textSize, label);
    switch (textFont) {
      case 1:
        font = FontFace.NORMAL;
        break;
      case 2:
        font = FontFace.BOLD;
        break;
      case 3:
        font = FontFace.NUMBER_BOLD;
        break;
      case 4:
        font = FontFace.NUMBER_MEDIUM;
        break;
      case 5:
        font = FontFace.NUMBER_REGULAR;
        break;
      default:
        // Used for 0 or any unknown value. setTextFont then returns at once, so the typeface is
        // left as it was.
        font = FontFace.SYSTEM;
        break;
    }
    setTextFont(font);
  }

  public final void applyTextSize(int size, boolean label) {
    textSize = size;
    TextStyle2 textStyle = null;
    switch (size) {
      case 10:
        textStyle = TextStyle2.MICRO;
        break;
      case 12:
        textStyle = TextStyle2.T3;
        break;
      case 14:
        textStyle = TextStyle2.T2;
        break;
      case 16:
        textStyle = TextStyle2.T1;
        break;
      case 18:
        textStyle = TextStyle2.H3;
        break;
      case 20:
        textStyle = TextStyle2.H2;
        break;
      case 24:
        textStyle = TextStyle2.H1;
        break;
      case 32:
        textStyle = TextStyle2.DISPLAY;
        break;
      default:
        textStyle = TextStyle2.DEFAULT;
        break;
    }

    // Sizes outside the table use 1.2 times the size for labels and 1.6 times for paragraphs. For
    // example, 15 gives 18 and 24.
    int labelHeight =
        (textStyle == TextStyle2.DEFAULT ? (int) (size * 1.2f) : textStyle.getLabelHeight());
    int paragraphHeight =
        (textStyle == TextStyle2.DEFAULT ? (int) (size * 1.6f) : textStyle.getParagraphHeight());
    // Paragraph mode uses the paragraph height in place of the label height.
    if (!label) {
      labelHeight = paragraphHeight;
    }

    if (textSizeUnit == 1) {
      setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    } else {
      setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    // Half of the extra height goes above the text and half below. A label of size 15 gets (18 -
    // 15) / 2 = 1 on each side.
    int topPadding = (labelHeight - size) / 2;
    setIncludeFontPadding(false);
    setPadding(0, topPadding, 0, topPadding);
  }

  public void setXYTextSize(int size) {
    textSize = size;
    applyTextSize(size, label);
  }

  /**
   * Reruns the sizing so the padding matches the new mode, and reloads the font when one is
   * stored.
   */
  public void setLabel(boolean label) {
    this.label = label;
    setXYTextSize(textSize);
    if (font != null) {
      setTextFont(font);
    }
  }

  public void setTextFont(FontFace font) {
    if (FontFace.SYSTEM == font) {
      return;
    }

    this.font = font;
    String fontPath = font.getFontPath();
    Typeface typeface = null;
    Context context = getContext();
    if (context != null) {
      try {
        // When the context is null or loading fails, typeface stays null, and setTypeface(null)
        // falls back to the default typeface.
        typeface = Typeface.createFromFile(FontLoader.resolveFontPath(getContext(), fontPath));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    setTypeface(typeface);
  }
}
