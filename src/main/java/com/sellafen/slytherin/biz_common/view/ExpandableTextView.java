/*
 * Text view that, when its laid-out text runs past collapseLines lines, shows a truncated version
 * ending in an expand button and toggles to the full text plus a fold button. setText stores the
 * original text, builds the expanded version at once and clears the cached layout. The pre-draw
 * listener then captures the original layout, computes the collapsed version and swaps it in,
 * cancelling that frame. Both buttons come from an ExpandSpanBuilder whose click actions call
 * expandOrFold, which switches between the two cached texts and notifies listeners.
 */
package com.sellafen.slytherin.biz_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellafen.slytherin.biz_common.R;

import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import movement.LinkMovementGuard;

import kotlin.jvm.internal.Intrinsics;

/**
 * 可折叠的文本控件
 * 1. 文本超过 collapseLines 行时，截断并在末尾追加展开按钮
 * 2. 展开后显示原始文本，并在末尾追加收起按钮
 * 3. 截断在 ViewTreeObserver.OnPreDrawListener 中根据布局计算
 */
public final class ExpandableTextView extends AppCompatTextView {

    //原始文本
    public CharSequence originalText;

    //setText 时的 BufferType
    public TextView.BufferType bufferType = TextView.BufferType.NORMAL;

    //是否展开
    public boolean expanded = false;

    //展开状态变化的监听
    public final LinkedHashSet<ExpandStateListener> listeners = new LinkedHashSet<>();

    //折叠时显示的文本：截断后的文本 + 展开按钮
    public SpannableStringBuilder collapsedText;
    //展开时显示的文本：原始文本 + 收起按钮
    public SpannableStringBuilder expandedText;

    //展开/收起按钮 span 的 builder
    public ExpandSpanBuilder expandSpanBuilder;

    /**
     * Values below 1 disable folding, because every fold check requires 1 <= collapseLines.
     */
    public int collapseLines = 0;//折叠后显示的行数

    //原始文本的布局，setText 后为 null，直到预绘制时取到
    public Layout layout;

    /**
     * Held in a field so the same listener object can be removed in onDetachedFromWindow.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> updateText(this);

    //预绘制时根据布局计算折叠后的文本，返回 false 时取消本次绘制
    public static boolean updateText(ExpandableTextView view) {
        // The current layout describes the original text only while that text is what is shown;
        // once the truncated text is displayed, the layout cached earlier keeps the original line
        // breaks.
        boolean showingOriginal = Intrinsics.areEqual(view.getText().toString(), String.valueOf(view.originalText));
        if (showingOriginal) {
            view.layout = view.getLayout();
        }
        Layout layout = view.layout;
        if (layout != null) {
            int lineCount = layout.getLineCount();
            int collapseLines = view.collapseLines;
            if (1 <= collapseLines && collapseLines < lineCount) {//需要折叠
                //折叠后最后一行的末尾位置
                int removeStartIdx = layout.getLineStart(collapseLines) - 1;
                // The button's click action toggles this view through expandOrFold.
                CharSequence expandSpan = view.getExpandSpanBuilder().buildExpandSpan(new ExpandOrFoldFromPreDraw(view));
                float expandSpanWidth = Layout.getDesiredWidth(expandSpan, 0, expandSpan.length(), view.getPaint());
                int foldLineStart = layout.getLineStart(view.collapseLines - 1);
                float foldLineSum = Layout.getDesiredWidth(view.originalText, foldLineStart, removeStartIdx + 1, view.getPaint());
                //从末尾往前删字，直到最后一行放得下展开按钮
                int end = Math.max(removeStartIdx - 1, foldLineStart);
                // Drops one character at a time until the kept prefix plus the button fits the
                // width the original line had, or nothing of that line is left.
                while (end > foldLineStart && Layout.getDesiredWidth(view.originalText, foldLineStart, end, view.getPaint()) + expandSpanWidth > foldLineSum) {
                    end--;
                }
                CharSequence text = view.originalText;
                // The collapsed text is the original prefix before end, followed by the expand
                // button.
                SpannableStringBuilder sb = new SpannableStringBuilder(text != null ? text.subSequence(0, end) : null).append(expandSpan);
                // Comparing by content means an unchanged result does not reset the text, so the
                // listener returns true and the frame draws; a changed result is applied once.
                if (!Intrinsics.areEqual(String.valueOf(view.collapsedText), sb.toString())) {
                    view.collapsedText = sb;
                    // While expanded, the new collapsed text is only stored for the next fold.
                    if (!view.expanded) {
                        view.superSetText(sb, view.bufferType);
                        // Returning false cancels this frame, and the new text is laid out before
                        // the next draw.
                        return false;
                    }
                }
            } else if (!showingOriginal) {
                // The shown text differs from the original while the cached layout needs no
                // folding, so the original is put back and this frame is cancelled.
                view.superSetText(view.originalText, view.bufferType);
                return false;
            }
        }
        // Lets the frame draw when nothing had to change or no layout is available yet.
        return true;
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set these defaults so we don't inherit the default style's values.
        setMovementMethod(LinkMovementGuard.INSTANCE);
        // setMovementMethod turns clickable, long-clickable and focusable on, so these calls
        // switch them back off.
        setLongClickable(false);
        setClickable(false);
        setFocusable(false);

        // 解析xml属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            // Defaults to 0, which leaves folding off unless the attribute is set.
            collapseLines = a.getInteger(R.styleable.ExpandableTextView_collapseLines, 0);
            a.recycle();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached; it runs before every frame and may cancel it.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on detach so the view no longer receives pre-draw calls from its old
        // window.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    private ExpandSpanBuilder getExpandSpanBuilder() {
        if (this.expandSpanBuilder == null) {
            // Falls back to the shared default builder when none was set or null was passed to
            // setExpandSpanBuilder.
            this.expandSpanBuilder = DefaultExpandSpanBuilder.INSTANCE;
        }
        return this.expandSpanBuilder;
    }

    public final void expandOrFold() {
        // Without a captured layout the line count is 0, so toggling does nothing until a pre-draw
        // has cached the layout.
        int lineCount = layout != null ? layout.getLineCount() : 0;
        //行数不超过折叠行数时不需要展开收起
        if (!(1 <= collapseLines && collapseLines < lineCount)) {
            return;
        }
        // super.setText swaps only the displayed text and leaves originalText and the cached
        // layout intact: when expanded it shows collapsedText, and when folded it shows
        // expandedText.
        super.setText(getExpanded() ? collapsedText : expandedText, this.bufferType);
        boolean expandedBefore = getExpanded();
        // The flag flips after the swap, then each listener is told in insertion order.
        this.expanded = !expandedBefore;
        for (ExpandStateListener listener : listeners) {
            listener.onExpandStateChanged();
        }
    }

    public final void setExpandSpanBuilder(ExpandSpanBuilder expandSpanBuilder) {
        this.expandSpanBuilder = expandSpanBuilder;
        // Re-applying the original text rebuilds expandedText with the new fold button and clears
        // collapsedText, so the next pre-draw builds it with the new expand button.
        setText(originalText);
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // The original text and buffer type kept here are what every later rebuild of the
        // collapsed and expanded texts starts from.
        originalText = text;
        bufferType = type;
        // Clearing the layout makes the next pre-draw capture the layout of the new text before
        // folding it.
        layout = null;

        super.setText(text, type);
        //展开后的文本：原始文本 + 收起按钮
        final CharSequence span = getExpandSpanBuilder().buildFoldSpan(new ExpandOrFoldFromSetText(this));
        // A null original text becomes empty here, so the expanded text then holds only the fold
        // button.
        expandedText = new SpannableStringBuilder(originalText != null ? originalText : "").append(span);
        // Cleared so the next pre-draw comparison sees a change and applies a fresh collapsed
        // text.
        collapsedText = null;
        // Listeners hear about the forced fold only when the view had been expanded.
        if (expanded) {
            // New text starts folded.
            expanded = false;
            for (ExpandStateListener listener : listeners) {
                listener.onExpandStateChanged();
            }
        }
    }

    private void superSetText(CharSequence sb, TextView.BufferType bufferType) {
        // Lets the static updateText change the displayed text without going through the
        // overriding setText, which would reset originalText and the layout.
        super.setText(sb, bufferType);
    }

    public final boolean getExpanded() {
        return expanded;
    }

    public interface ExpandSpanBuilder {

        //折叠时追加在截断文本后的展开按钮
        CharSequence buildExpandSpan(Function0<Unit> onClick);

        //展开时追加在原始文本后的收起按钮
        CharSequence buildFoldSpan(Function0<Unit> onClick);
    }

    public interface ExpandStateListener {
        void onExpandStateChanged();
    }
}
