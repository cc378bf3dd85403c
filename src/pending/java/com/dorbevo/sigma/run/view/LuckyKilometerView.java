/*
 * Shows a distance as rolling digits: one RollingTextView per integer digit, a plain TextView for
 * the point, then one more RollingTextView for the decimal digit. setValue normalises the text and
 * rebuilds the children only when the integer digit count changes. It asks a digit to animate only
 * when that digit differs from the previous value. Integer digits equal to luckyNumber are painted
 * luckyTextColor, first by updateDigitColors right after setValue and again by a
 * ColorUpdateListener when a roll ends. Style fields are copied into each view when it is built,
 * so apart from the typeface, later changes reach only newly built views.
 */
package com.dorbevo.sigma.run.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dorbevo.sigma.rollingtextview.RollingTextView;
import com.dorbevo.sigma.run.R;
import com.lorvodex.utils.core.z_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import a1.f;

import l40.j_2;

import p60.n_2;
import p60.u_2;
import p60.v;

import t30.s;
import t30.x_2;

import vg.b_2;
import vg.d;

import wf.i;

public final class LuckyKilometerView extends LinearLayout {
   
   public float digitTextSize;
   public int digitTextColor;
   public int luckyTextColor;
   public int dotTextColor;
   public int digitSpacing;
   public long animDuration;
   public Typeface digitTypeface;
   public int textFontWeight;
   public int luckyNumber;
   public boolean singleDigitBg;
   /**
    * Holds integer-digit holders only, left to right. The decimal digit lives in decimalHolder, so
    * lucky colouring never reaches it.
    */
   public final ArrayList digitHolders;
   /**
    * Empty until the first setValue. An empty value marks the first assignment, which is never
    * animated.
    */
   public String currentValue;
   /**
    * Stays null until the first setValue; setValue relies on null to force the first build of the
    * children.
    */
   public TextView dotView;
   public boolean luckyOnlyLastDigit;
   
   public LuckyKilometerView.DigitHolder decimalHolder;

   public LuckyKilometerView(Context context) {
      this(context, null, 0);
   }
   
   public final LuckyKilometerView.DigitHolder createDigitHolder(boolean isDot, boolean isLast) {
      RollingTextView rollingTextView = new RollingTextView(this.getContext(), (AttributeSet)null, 0, 14);
      // 将空字符和 0-9 组成的有序集合加入字符列表
      i charOrderManager = rollingTextView.g;
      Iterable digitChars = "0123456789".length() == 0 ? x_2.d_3 : new u_2();
      List charOrder = z_2.Y(new Character[]{'\0'});
      s.A0(charOrder, digitChars);
      // LinkedHashSet keeps insertion order, with '\0' first, and drops repeated characters.
      LinkedHashSet charSet = new LinkedHashSet<>(charOrder);
      ((List) charOrderManager.f_3).add(charSet);
      rollingTextView.setCharStrategy(new d(b_2.SCROLL_UP));
      rollingTextView.setAnimationDuration(this.animDuration);
      rollingTextView.h(0, this.digitTextSize);
      rollingTextView.setTextColor(this.digitTextColor);
      rollingTextView.setGravity(17);
      Typeface typeface = this.digitTypeface;
      if (typeface != null) {
         rollingTextView.setTypeface(typeface);
      }
      // Fake bold starts at weight 500: the default 400 stays regular, while 500 or 700 is drawn
      // bold.
      rollingTextView.setFakeBoldText(this.textFontWeight >= 500);
      rollingTextView.g("0", false);
      View container;
      // isDot is checked first, so a dot holder ignores isLast and never gets the background.
      if (isDot) {
         LinearLayout dotContainer = new LinearLayout(this.getContext());
         dotContainer.setGravity(17);
         android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-2, -2);
         dotContainer.addView(rollingTextView, new android.widget.LinearLayout.LayoutParams(-2, -2));
         container = dotContainer;
      } else if (isLast) {
         LinearLayout bgContainer = new LinearLayout(this.getContext());
         // Gravity 1 centres only horizontally inside the square, unlike the 17 (centre) used by
         // the other containers.
         bgContainer.setGravity(1);
         bgContainer.setBackgroundResource(R.drawable.bg_number);
         // The square is sized from the text size: 54 px text gives (int) 72.9 = 72 px on each
         // side.
         int bgWidth = (int)(this.digitTextSize * 1.35F);
         int bgHeight = bgWidth;
         bgContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(bgWidth, bgHeight));
         bgContainer.addView(rollingTextView, new android.widget.LinearLayout.LayoutParams(-2, -2));
         container = bgContainer;
      } else {
         LinearLayout digitContainer = new LinearLayout(this.getContext());
         digitContainer.setGravity(17);
         digitContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
         digitContainer.addView(rollingTextView, new android.widget.LinearLayout.LayoutParams(-2, -2));
         container = digitContainer;
      }

      // Only integer digits get the listener, so the decimal digit is never recoloured after a
      // roll.
      if (!isDot) {
         LuckyKilometerView.ColorUpdateListener listener = new LuckyKilometerView.ColorUpdateListener(container, rollingTextView, this);
         rollingTextView.i.addListener(listener);
      }

      return new LuckyKilometerView.DigitHolder(container, rollingTextView);
   }
   
   public final void updateDigitColors() {
      int lastIndex = z_2.M(this.digitHolders);
      int index = 0;
      // 遍历所有数字位
      for (Object item : this.digitHolders) {
         LuckyKilometerView.DigitHolder holder = (LuckyKilometerView.DigitHolder) item;
         // 尝试将数字位的文本转换为整数，如果失败则为-1
         Integer parsed = n_2.b0(holder.rollingTextView.getText().toString());
         int num = parsed != null ? parsed.intValue() : -1;
         // 判断是否是幸运数字
         int lucky = this.luckyNumber;
         // A luckyNumber of -1 disables colouring. Example: with luckyNumber 7 and digits 1, 7, 7,
         // indices 1 and 2 are coloured when luckyOnlyLastDigit is false; when it is true, only
         // the index equal to lastIndex qualifies. A digit whose text does not parse gets -1 and
         // never matches.
         boolean isLuckyNumber = lucky >= 0 && lucky < 10 && num == lucky
               && (!this.luckyOnlyLastDigit || index == lastIndex);
         // 设置数字位的文本颜色，如果是幸运数字则为luckyTextColor，否则为digitTextColor
         holder.rollingTextView.setTextColor(isLuckyNumber ? this.luckyTextColor : this.digitTextColor);
         index++;
      }
   }
   
   /**
    * animate only requests rolls. The first call and any unchanged digit are set without
    * animation.
    */
   public final void setValue(String value, boolean animate) {
      String trimmed = p60.s.O0(value).toString();
      String formatted;
      // An empty input is shown as 0.0.
      if (trimmed.length() == 0) {
         formatted = "0.0";
      } else if (p60.s.o0(trimmed, '.')) {
         List parts = p60.s.F0(trimmed, new String[]{"."});
         CharSequence intPart = (CharSequence) parts.get(0);
         // 整数部分为空时补 0，小数部分只保留一位
         formatted = f.b((String) (intPart.length() == 0 ? "0" : intPart), ".",
               parts.size() > 1 && ((CharSequence) parts.get(1)).length() > 0
               ? v.Q0((String) parts.get(1), 1) : "0");
      } else {
         formatted = androidx.appcompat.widget.a_2.c(trimmed, ".0");
      }

      // Returning here also skips updateDigitColors, so recolouring after a setting change relies
      // on setLuckyNumber and setLuckyOnlyLastDigit.
      if (m7.a_2.e(formatted, this.currentValue)) {
         return;
      }
      String oldValue = this.currentValue;
      boolean isInit = oldValue.length() == 0;
      this.currentValue = formatted;
      List valueParts = p60.s.F0(formatted, new String[]{"."});
      String intPart = (String) valueParts.get(0);
      String decimalPart = valueParts.size() > 1 ? (String) valueParts.get(1) : "0";
      // A rebuild is needed when the integer digit count changes, or on the first call while
      // dotView is still null. For example, 99.5 to 100.5 grows from 2 to 3 digits and rebuilds
      // everything, while 129.0 to 130.0 keeps the same views.
      boolean structureChanged = this.digitHolders.size() != intPart.length() || this.dotView == null;
      int digitCount = intPart.length();
      if (this.digitHolders.size() != digitCount || this.dotView == null) {
         this.removeAllViews();
         this.digitHolders.clear();

         for (int index = 0; index < digitCount; index++) {
            int lastIndex = digitCount - 1;
            boolean isLast = index == lastIndex;
            // With singleDigitBg false, its default, every integer digit takes the background
            // branch; with true, only the last one does.
            if (!this.singleDigitBg) {
               isLast = true;
            }

            DigitHolder holder = this.createDigitHolder(false, isLast);
            this.digitHolders.add(holder);
            this.addView(holder.container);
            // Every digit except the last gets digitSpacing on its right, so there is no gap
            // between the last digit and the point.
            if (index < lastIndex) {
               ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
               ViewGroup.MarginLayoutParams marginParams;
               // Containers built with LinearLayout.LayoutParams pass this check; a container
               // without margin params gets no spacing.
               if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                  marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
               } else {
                  marginParams = null;
               }
               if (marginParams != null) {
                  marginParams.rightMargin = this.digitSpacing;
               }
            }
         }

         // The point is rebuilt with each structure change and placed after the integer digits.
         // Its size uses unit 0 (pixels) because digitTextSize is already in pixels. Its colour
         // comes only from dotTextColor, never from the lucky check.
         TextView dot = new TextView(this.getContext());
         // 将小数点视图的文本设置为"."
         dot.setText(".");
         // 设置小数点视图的文本字号
         dot.setTextSize(0, this.digitTextSize);
         // 设置小数点视图的文本颜色
         dot.setTextColor(this.dotTextColor);
         Typeface typeface = this.digitTypeface;
         // 设置小数点视图的文本字体
         dot.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
         // 设置小数点视图的文本加粗
         dot.getPaint().setFakeBoldText(this.textFontWeight >= 500);
         // 设置小数点视图的文本对齐方式
         dot.setGravity(17);
         // 将小数点视图的左右边距设置为0
         LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(-2, -2);
         dotParams.leftMargin = 0;
         dotParams.rightMargin = 0;
         dot.setLayoutParams(dotParams);
         this.addView(dot);
         this.dotView = dot;
         // Passing isDot true gives the decimal digit a centred container with no background and
         // no colour listener. It becomes the last child, after the point.
         DigitHolder decimal = this.createDigitHolder(true, true);
         this.addView(decimal.container);
         this.decimalHolder = decimal;
      }

      List oldParts;
      if (oldValue.length() > 0) {
         oldParts = p60.s.F0(oldValue, new String[]{"."});
      } else {
         oldParts = null;
      }
      // On the first call oldParts is null, so both old parts fall back to empty strings and every
      // digit counts as changed.
      String oldIntPart = oldParts != null ? (String) t30.v.S0(oldParts, 0) : null;
      if (oldIntPart == null) {
         oldIntPart = "";
      }
      String oldDecimalRaw = oldParts != null ? (String) t30.v.S0(oldParts, 1) : null;
      String oldDecimal = oldDecimalRaw != null ? v.Q0(oldDecimalRaw, 1) : "";

      for (int index = 0; index < intPart.length(); index++) {
         DigitHolder holder = (DigitHolder) this.digitHolders.get(index);
         // 将字符转换为字符串
         String digit = String.valueOf(intPart.charAt(index));
         // 如果oldIntPart的长度大于索引值，则取该位置的旧字符，否则为null
         String oldDigit;
         if (index >= 0 && index < oldIntPart.length()) {
            Character character = oldIntPart.charAt(index);
            oldDigit = character.toString();
         } else {
            oldDigit = null;
         }
         // Example, 129.0 to 130.0 with animate true: index 0 stays '1' and is set without
         // rolling, while indices 1 and 2 change and roll. After a rebuild, every digit counts as
         // changed.
         boolean isChanged = structureChanged || oldDigit == null || !m7.a_2.e(oldDigit, digit);
         // 需要动画、不是首次赋值并且该位有变化时才滚动
         boolean shouldAnim = animate && !isInit && isChanged;
         // 设置该位的数字和动画
         holder.rollingTextView.g(digit, shouldAnim);
      }

      // 小数部分只取第一位
      String currentDec = v.Q0(decimalPart, 1);
      // In 129.0 to 130.0, oldDecimal and currentDec are both "0", so the decimal does not roll
      // unless the structure was rebuilt.
      boolean decimalChanged = structureChanged || !m7.a_2.e(oldDecimal, currentDec);
      boolean animateDecimal = animate && !isInit && decimalChanged;

      DigitHolder decimal = this.decimalHolder;
      if (decimal != null) {
         RollingTextView decimalText = decimal.rollingTextView;
         if (decimalText != null) {
            decimalText.g(currentDec, animateDecimal);
         }
      }

      // 更新数字颜色
      this.updateDigitColors();
   }
   
   /**
    * The typeface reaches existing integer and decimal digits and any views built later. dotView
    * keeps its old typeface until the next rebuild.
    */
   public final void setDigitTypeface(Typeface typeface) {
      this.digitTypeface = typeface;
      Iterator iter = this.digitHolders.iterator();
      while (iter.hasNext()) {
         LuckyKilometerView.DigitHolder digitHolder = (LuckyKilometerView.DigitHolder) iter.next();
         digitHolder.rollingTextView.setTypeface(typeface);
      }

      DigitHolder holder = this.decimalHolder;
      if (holder != null) {
         RollingTextView decimalText = holder.rollingTextView;
         if (decimalText != null) {
            decimalText.setTypeface(typeface);
         }
      }
   }
   
   /**
    * Recolours existing digits at once. Any luckyNumber outside 0..9 disables lucky colouring
    * through the range check in updateDigitColors.
    */
   public final void setLuckyNumber(int number) {
      this.luckyNumber = j_2.P(number, -1, 9);
      this.updateDigitColors();
   }
   
   public final void setLuckyOnlyLastDigit(boolean only) {
      // Recolours only when the flag actually changes.
      if (this.luckyOnlyLastDigit != only) {
         this.luckyOnlyLastDigit = only;
         this.updateDigitColors();
      }
   }

   public LuckyKilometerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LuckyKilometerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Unit 1 is dp, so 18 dp becomes 54 px at density 3. These defaults hold unless the XML
      // attributes read below override them.
      this.digitTextSize = TypedValue.applyDimension(1, 18.0F, this.getResources().getDisplayMetrics());
      // #D6FFFFFF is white with alpha 0xD6, about 84% opaque.
      this.digitTextColor = Color.parseColor("#D6FFFFFF");
      this.luckyTextColor = Color.parseColor("#07E882");
      this.dotTextColor = Color.parseColor("#D6FFFFFF");
      this.digitSpacing = (int)TypedValue.applyDimension(1, 2.0F, this.getResources().getDisplayMetrics());
      this.animDuration = 800L;
      this.textFontWeight = 400;
      this.luckyNumber = -1;
      this.digitHolders = new ArrayList();
      this.currentValue = "";
      this.setOrientation(0);
      this.setGravity(16);

      // ResourcesCompat.getFont throws when the font resource cannot be loaded, and DEFAULT_BOLD
      // is used instead.
      try {
         this.digitTypeface = ResourcesCompat.getFont(context, R.font.futura);
      } catch (Exception e) {
         this.digitTypeface = Typeface.DEFAULT_BOLD;
      }

      // Each attribute falls back to the default set above. No children exist yet, so every value
      // read here reaches all digits built later. luckyNumber and luckyOnlyLastDigit have no
      // attribute and change only through their setters.
      if (attrs != null) {
         TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LuckyKilometerView, defStyleAttr, 0);
         this.digitTextSize = ta.getDimension(R.styleable.LuckyKilometerView_lkv_digitTextSize, this.digitTextSize);
         this.digitTextColor = ta.getColor(R.styleable.LuckyKilometerView_lkv_digitTextColor, this.digitTextColor);
         this.luckyTextColor = ta.getColor(R.styleable.LuckyKilometerView_lkv_luckyTextColor, this.luckyTextColor);
         this.dotTextColor = ta.getColor(R.styleable.LuckyKilometerView_lkv_dotTextColor, this.dotTextColor);
         this.digitSpacing = (int)ta.getDimension(R.styleable.LuckyKilometerView_lkv_digitSpacing, (float)this.digitSpacing);
         this.animDuration = (long)ta.getInt(R.styleable.LuckyKilometerView_lkv_animDuration, (int)this.animDuration);
         this.textFontWeight = ta.getInt(R.styleable.LuckyKilometerView_lkv_textFontWeight, this.textFontWeight);
         this.singleDigitBg = ta.getBoolean(R.styleable.LuckyKilometerView_lkv_singleDigitBg, this.singleDigitBg);
         // recycle returns the TypedArray to the pool, so it must not be read after this.
         ta.recycle();
      }

   }
   
   /**
    * Pairs the container added to this layout with the RollingTextView inside it.
    * ColorUpdateListener finds a digit's position by comparing containers.
    */
   public static final class DigitHolder {
      public final View container;
      public final RollingTextView rollingTextView;
      
      public DigitHolder(View container, RollingTextView rollingTextView) {
         this.container = container;
         this.rollingTextView = rollingTextView;
      }

      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof DigitHolder)) {
            return false;
         }
         DigitHolder holder = (DigitHolder) other;
         if (!m7.a_2.e(this.container, holder.container)) {
            return false;
         }
         if (!m7.a_2.e(this.rollingTextView, holder.rollingTextView)) {
            return false;
         }
         return true;
      }

      @Override
      public final int hashCode() {
         int result = this.container.hashCode() * 31;
         return this.rollingTextView.hashCode() + result;
      }

      @Override
      public final String toString() {
         return "DigitHolder(container=" + this.container + ", rollingTextView=" + this.rollingTextView + ")";
      }
   }
   
   /**
    * Runs after a digit's roll ends and repeats the lucky check for that digit alone. It reads
    * luckyNumber and luckyOnlyLastDigit at that moment, so changes made during the roll are
    * honoured.
    */
   public static final class ColorUpdateListener extends AnimatorListenerAdapter {
      public final View container;
      public final RollingTextView rollingTextView;
      public final LuckyKilometerView kilometerView;
      
      public ColorUpdateListener(View container, RollingTextView rollingTextView, LuckyKilometerView kilometerView) {
         super();
         this.container = container;
         this.rollingTextView = rollingTextView;
         this.kilometerView = kilometerView;
      }
      
      @Override
      public final void onAnimationEnd(Animator animation) {
         // 通过container找到其在digitHolders中的位置
         Iterator position = this.kilometerView.digitHolders.iterator();
         // Containers are matched by reference. A container no longer in digitHolders, such as one
         // dropped by a rebuild while it was rolling, ends with index -1.
         int index = 0;
         while (true) {
            if (!position.hasNext()) {
               index = -1;
               break;
            }
            LuckyKilometerView.DigitHolder holder = (LuckyKilometerView.DigitHolder) position.next();
            if (holder.container == this.container) {
               break;
            }
            ++index;
         }
         // 首先通过字符串拿到其数字值
         Integer checkNum = n_2.b0(this.rollingTextView.getText().toString());
         int num = checkNum != null ? checkNum.intValue() : -1;
         // 通过数字值和luckyNumber比较，并根据luckyOnlyLastDigit判断是否只有最后一位算作幸运数字
         LuckyKilometerView view = this.kilometerView;
         int lucky = view.luckyNumber;
         // Applies the same rule as updateDigitColors, but to this one digit only.
         boolean isLucky = lucky >= 0 && lucky < 10 && num == lucky
               && (!view.luckyOnlyLastDigit || index == z_2.M(view.digitHolders));
         this.rollingTextView.setTextColor(isLucky ? view.luckyTextColor : view.digitTextColor);
      }
   }
}
