/*
 * Abstract base holding shared logic next to several abstract hooks. It measures available text
 * width from spans, replaces a color's alpha, takes the characters two right-aligned strings show
 * at one index along with the first group holding both, splits a scaled group position into whole
 * and fractional parts, and maps a seconds value linearly through the range table from getRanges.
 * Only interpolate calls an abstract method, so a subclass changes it through getRanges alone.
 */
package app.network;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.widget.TextView;

import com.lorvodex.xywebview.IXYWebView;

import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.netconfig.LongRange;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

// Left failing: an R8 merge of unrelated bases (a RollingText char-order strategy, a holder binder, the web-view provider base, a range map); each subclass implements only its own abstract member.
public abstract class SpanMeasureBase implements mh.a_2 {

    public SpanMeasureBase(DefaultConstructorMarker marker) {
        this();
    }

    public SpanMeasureBase() {
    }

    @Override
    public void a() {
    }

    public abstract void bindA(j90.b_2 holder);

    public abstract void bindB(j90.b_2 holder, j90.b_2 targetHolder);

    @Override
    public void d() {
    }

    public abstract IXYWebView createView(Context context);

    public abstract Map getRanges();

    /**
     * Width source, first hit wins: the first TextLayoutSpan's layout, then the first TextViewSpan's TextView
     * minus its horizontal padding, then the canvas. Non-Spanned text goes straight to the canvas.
     */
    public static int measureSpanWidth(Canvas canvas, CharSequence charSequence) {
        Spanned spanned = charSequence instanceof Spanned ? (Spanned) charSequence : null;
        if (spanned != null) {
            TextLayoutSpan[] layoutSpans = spanned.getSpans(0, spanned.length(), TextLayoutSpan.class);
            Layout layout = null;
            if (layoutSpans != null && layoutSpans.length > 0) {
                layout = layoutSpans[0].layout();
            }
            if (layout != null) {
                return layout.getWidth();
            }
            TextViewSpan[] viewSpans = spanned.getSpans(0, spanned.length(), TextViewSpan.class);
            TextView textView = null;
            if (viewSpans != null && viewSpans.length > 0) {
                textView = viewSpans[0].textView();
            }
            if (textView != null) {
                // Padding is subtracted so the result is the content width; a 400-pixel view with
                // 16 padding each side gives 368.
                return (textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight();
            }
        }
        return canvas.getWidth();
    }

    /**
     * Keeps the RGB bits and puts alpha in the top byte; 0xFF336699 with alpha 0x80 gives
     * 0x80336699. Only the low 8 bits of alpha survive the shift.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 16777215) | (alpha << 24);
    }

    public void applyItems(j90.b_2 holder, Collection collection) {
        holder.w0(collection);
    }

    /**
     * Pairs the two characters as a two-element list with the constant mh.b_2.SCROLL_DOWN.
     */
    public Pair buildResult(char startChar, char endChar, Iterable groupSets) {
        return new Pair<>(CollectionsKt.listOf(new Character[]{startChar, endChar}), mh.b_2.SCROLL_DOWN);
    }

    @Override
    public Pair b(CharSequence source, CharSequence target, int startIndex, List groupList) {
        String str = (String) source;
        int max = Math.max(str.length(), target.length());
        int length = max - str.length();
        int length2 = max - target.length();
        char charAt = startIndex >= length ? str.charAt(startIndex - length) : (char) 0;
        char charAt2 = startIndex >= length2 ? target.charAt(startIndex - length2) : (char) 0;
        // first group that holds both characters, or none
        Object match = null;
        Iterator it = ((Iterable) groupList).iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Collection collection = (Collection) next;
            if (collection.contains(Character.valueOf(charAt)) && collection.contains(Character.valueOf(charAt2))) {
                match = next;
                break;
            }
        }
        // When no group holds both characters, null is passed on as groupSets.
        return buildResult(charAt, charAt2, (Iterable) ((Collection) match));
    }

    @Override
    public lh.a_2 c(int diffPosition, lh.b_2 info, List groupList) {
        groupList.size();
        // The chosen group's last index is scaled by info.c; a group of 11 with info.c 0.25 gives
        // 2.5, so the whole part is 2 and the fraction 0.5.
        double size = (((List) groupList.get(diffPosition)).size() - 1) * info.c;
        int i = (int) size;
        double d = size - i;
        // A negative fraction becomes 0; an empty group with info.c 0.25 gives size -0.25, whole
        // part 0 and fraction 0.
        double d2 = d >= 0.0d ? (1.0d * d) - 0.0d : 0.0d;
        return new lh.a_2(d2, info.c, i);
    }

    /**
     * Takes the first entry, in the map's iteration order, whose value range holds the input and
     * maps it in reverse onto the key range, value min to key max. For value 0..100, key 10..20
     * and input 25: ratio 0.75, offset 7.5, result 17.5. Returns 0.0 when no range matches.
     */
    public Double interpolate(long timeDiffSeconds) {
        Double d;
        Iterator it = getRanges().entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (((LongRange) entry.getValue()).contains(timeDiffSeconds)) {
                    // When min equals max this span is 0, the ratio is NaN, and BigDecimal throws,
                    // so the catch returns 0.0.
                    long longValue = ((Number) ((LongRange) entry.getValue()).getMax()).longValue() - ((Number) ((LongRange) entry.getValue()).getMin()).longValue();
                    double ratio = (longValue - (timeDiffSeconds - ((Number) ((LongRange) entry.getValue()).getMin()).longValue())) * 1.0d / longValue;
                    double offset = (((Number) ((LongRange) entry.getKey()).getMax()).longValue() - ((Number) ((LongRange) entry.getKey()).getMin()).longValue()) * ratio;
                    double doubleValue = ((Number) ((LongRange) entry.getKey()).getMin()).doubleValue() + offset;
                    try {
                        BigDecimal bigDecimal = new BigDecimal(doubleValue);
                        // Rounding mode 4 is HALF_UP at one decimal place, so 17.25 becomes 17.3.
                        d = Double.valueOf(bigDecimal.setScale(1, 4).doubleValue());
                        break;
                    } catch (Exception e) {
                        e.toString();
                        d = Double.valueOf(0.0d);
                        break;
                    }
                }
            } else {
                d = null;
                break;
            }
        }
        return d != null ? d : Double.valueOf(0.0d);
    }
}
