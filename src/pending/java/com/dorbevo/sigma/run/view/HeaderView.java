/*
 * A vertical header that inflates a chosen layout into itself and shows one of several fixed
 * captions in its headerText view. The caption is picked from a type code and the isInMatch flag.
 * Text is reached through getBinding, which reads bindingProperty. In the layout editor the
 * binding is created at once from this view; otherwise it is created through BindingFactory. A
 * layout containing headerText has to be inflated before setHeaderText is called, because the
 * generated binding looks that view up among this view's children.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bf.a_2;

import com.dorbevo.sigma.run.databinding.LayoutSchoolRankHeaderBinding;

import e40.l_2;

import f40.h;

import m40.k;

import x0.c_2;
import x0.e_2;
import x0.g;

import y0.a_2$a;

public final class HeaderView extends LinearLayout {
   /**
    * Holds a single entry, passed as the property argument when getBinding reads bindingProperty.
    */
   public static final k<Object>[] delegatedProperties = {a_2.c(HeaderView.class, "binding",
         "getBinding()Lcom/dorbevo/sigma/run/databinding/LayoutSchoolRankHeaderBinding;", 0)};

   public final g bindingProperty;
   /**
    * -1 is never a valid layout id, so the first setHeaderLayout call always inflates.
    */
   public int headerLayout = -1;
   public boolean isInMatch;

   public HeaderView(Context context) {
      this(context, null, 0);
   }

   /**
    * Calling again with the same id while children exist does nothing, so the current views and
    * their text survive. A different id drops every child before the new layout is added.
    */
   public final void setHeaderLayout(int layoutRes) {
      // 没有子视图或布局变化时重新加载头部布局
      if (getChildCount() == 0 || layoutRes != this.headerLayout) {
         removeAllViews();
         // attachToRoot true adds the inflated views directly into this LinearLayout.
         LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
         this.headerLayout = layoutRes;
      }
   }

   /**
    * type must not be null, because a switch on a null String throws NullPointerException. Only
    * "0", "3" and "4" change the text; any other value leaves headerText as it was.
    */
   public final void setHeaderText(String type) {
      switch (type) {
         case "0":
            // isInMatch is read at call time, so setIsInMatch must run before this call for the
            // match caption to appear.
            if (isInMatch) {
               getBinding().headerText
                     .setText("\u5b9e\u65f6\u66f4\u65b0\uff0c\u4ec5\u7edf\u8ba1 12\u670820\u65e5\u81f312\u670830\u65e5\u6bd4\u8d5b\u6570\u636e");
            } else {
               getBinding().headerText
                     .setText("\u52a0\u5165\u5b66\u6821\u671f\u95f4\uff0c\u8dd1\u91cf\u8ba1\u5165\u603b\u516c\u91cc");
            }
            break;
         case "3":
            getBinding().headerText
                  .setText("\u5b9e\u65f6\u66f4\u65b0\uff0c\u6bcf\u5468\u4e00 0\u70b9\u5f00\u59cb\u7edf\u8ba1");
            break;
         case "4":
            getBinding().headerText
                  .setText("\u5b9e\u65f6\u66f4\u65b0\uff0c\u6bcf\u65e5 0 \u70b9\u5f00\u59cb\u7edf\u8ba1");
            break;
         default:
            break;
      }
   }

   public HeaderView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      a_2$a callback = y0.a_2.a_6;
      g delegate;
      // In edit mode the binding is made immediately from this view. At run time the delegate is
      // given a BindingFactory that binds whatever ViewGroup it receives.
      if (isInEditMode()) {
         LayoutSchoolRankHeaderBinding binding = LayoutSchoolRankHeaderBinding.bind(this);
         delegate = new c_2<>(binding);
      } else {
         delegate = new e_2<>(callback, new BindingFactory());
      }
      bindingProperty = delegate;
      // 1 is LinearLayout.VERTICAL, so the inflated children stack top to bottom.
      setOrientation(1);
   }

   private final LayoutSchoolRankHeaderBinding getBinding() {
      return (LayoutSchoolRankHeaderBinding) bindingProperty.getValue(this, delegatedProperties[0]);
   }

   public final void setIsInMatch(boolean isInMatch) {
      this.isInMatch = isInMatch;
   }

   public static final class BindingFactory extends h implements l_2 {

      public BindingFactory() {
         super(1);
      }

      @Override
      public final Object invoke(Object parent) {
         // Throws ClassCastException if the argument is not a ViewGroup.
         return LayoutSchoolRankHeaderBinding.bind((ViewGroup) parent);
      }
   }
}
