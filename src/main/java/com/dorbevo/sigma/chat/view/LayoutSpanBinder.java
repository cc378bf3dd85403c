/*
 * Waits for a TextView's next layout pass, then gives the resulting Layout to every
 * KeywordHighlightSpan in its text through a weak reference and redraws the view. If the text is
 * not Spanned or no Layout exists yet, nothing is bound.
 */
package com.dorbevo.sigma.chat.view;

import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import highlight.KeywordHighlightSpan;

import java.lang.ref.WeakReference;

public final class LayoutSpanBinder implements View.OnLayoutChangeListener {
   public final TextView textView;

   public LayoutSpanBinder(TextView textView) {
      this.textView = textView;
   }

   @Override
   public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // Removed before any early return, so each registration fires once even when the text has no
      // spans or no layout.
      v.removeOnLayoutChangeListener(this);
      CharSequence text = this.textView.getText();
      Spanned spanned = text instanceof Spanned ? (Spanned)text : null;
      if (spanned != null) {
         Layout layout = this.textView.getLayout();
         if (layout != null) {
            KeywordHighlightSpan[] spans = spanned.getSpans(0, spanned.length(), KeywordHighlightSpan.class);
            int index = 0;

            for(int count = spans.length; index < count; ++index) {
               KeywordHighlightSpan span = spans[index];
               span.layoutRef = new WeakReference<>(layout);
            }

            this.textView.invalidate();
         }
      }

   }
}
