/*
 * Draws a list of strings as a vertical wheel and turns touch into one pixel offset, totalScrollY,
 * from which both drawing and getSelectedItem work out the centre row as initPosition plus whole
 * rows of lineSpacing times textHeight. A drag changes the offset directly. On release,
 * smoothScrollToNearest schedules a SmoothScrollTask on a one-thread executor, and work from that
 * thread comes back through the main-looper handler. The scroll state moves from dragging to
 * settling to idle, and each change, along with each drag step, goes to the OnItemScrollListener
 * with the current centre row.
 */
package com.sellafen.slytherin.biz_common.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import wheel.FlingListener;
import wheel.SmoothScrollTask;

/**
 * Vertical wheel of text items. The row at the centre is the selected one; dragging and flinging
 * move {@link #totalScrollY}, which is measured from the row at {@link #initPosition}.
 *
 * <p>The scroll tasks in package {@code wheel} post to {@link #handler}: 1000 redraws, 2000 settles
 * on the nearest row, 2001 marks the end of a fling, 3000 reports the settled row.
 */
public class LoopView extends View {
    /**
     * States passed to OnItemScrollListener; setScrollState reports only real changes between
     * them.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SMOOTH_SCROLL = 2000;
    static final int WHAT_SMOOTH_SCROLL_INERTIA = 2001;
    static final int WHAT_ITEM_SELECTED = 3000;

    /** Reports scroll state changes and movement of the wheel. */
    public interface OnItemScrollListener {
        void onItemScrollStateChanged(LoopView loopView, int currentPassItem, int oldScrollState, int scrollState, int totalScrollY);

        void onItemScrolling(LoopView loopView, int currentPassItem, int scrollState, int totalScrollY);
    }

    /**
     * One executor per wheel; a scheduled settle runs here, off the main thread, so whatever it
     * does to the view has to go through handler.
     */
    public final ScheduledExecutorService executor = newExecutor();
    /**
     * The scroll task now scheduled, if any; a touch or a new settle cancels it through
     * cancelFuture before anything else moves the wheel.
     */
    public ScheduledFuture<?> scrollFuture;
    public final Handler handler;
    /**
     * Pixels scrolled away from the initPosition row; positive values bring later items to the
     * centre, as a finger moving up raises it in onTouchEvent.
     */
    public int totalScrollY;
    public boolean isLoop = true;
    /**
     * Row height is lineSpacing times textHeight, so 2.0 gives rows twice as tall as the text.
     */
    public float lineSpacing = 2.0F;
    public int textHeight;
    /**
     * The row at the centre while totalScrollY is 0; setItems and setInitPosition both reset the
     * offset so this row is centred again.
     */
    public int initPosition;
    public List<String> items = new ArrayList<>();

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int itemsVisible = 7;
    private int scrollState = SCROLL_STATE_IDLE;
    private int selectedItem;
    private float lastY;
    private OnItemScrollListener onItemScrollListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The handler runs on the main looper, so redraws and listener calls started from the
        // executor's thread happen on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INVALIDATE:
                        onScrolled();
                        invalidate();
                        break;
                    case WHAT_SMOOTH_SCROLL:
                        smoothScrollToNearest();
                        break;
                    case WHAT_SMOOTH_SCROLL_INERTIA:
                        // Goes idle only when no scroll task is pending; if a settle has been
                        // scheduled meanwhile, the wheel stays SETTLING until that settle ends.
                        if (scrollFuture == null || scrollFuture.isDone()) {
                            setScrollState(SCROLL_STATE_IDLE);
                        }
                        break;
                    case WHAT_ITEM_SELECTED:
                        selectedItem = getSelectedItem();
                        // Idle is reported through setScrollState, so the listener receives the
                        // row the wheel stopped on.
                        setScrollState(SCROLL_STATE_IDLE);
                        invalidate();
                        break;
                    default:
                        break;
                }
            }
        };
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        // textHeight spans ascent to descent, rounded up: ascent -15.2 and descent 4.0 give 20, so
        // with the default spacing each row is 40 pixels.
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Long press is turned off so a finger held still stays an ordinary drag.
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    private static ScheduledExecutorService newExecutor() {
        // The single worker ends once idle, so a discarded wheel holds no thread.
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setKeepAliveTime(10L, TimeUnit.MILLISECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Each element becomes text through String.valueOf, and a null list gives an empty wheel; the
     * offset goes back to 0, which centres the initPosition row, clamped into the new list.
     */
    public final void setItems(List<?> list) {
        ArrayList<String> copy = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                copy.add(String.valueOf(item));
            }
        }
        items = copy;
        totalScrollY = 0;
        selectedItem = clampIndex(initPosition);
        invalidate();
    }

    /**
     * A running scroll task is cancelled first, so it cannot keep moving the wheel away from the
     * reset offset.
     */
    public final void setInitPosition(int position) {
        cancelFuture();
        initPosition = position;
        totalScrollY = 0;
        selectedItem = clampIndex(position);
        invalidate();
    }

    public final void setOnItemScrollListener(OnItemScrollListener listener) {
        onItemScrollListener = listener;
    }

    /**
     * Without looping, getSelectedItem clamps instead of wrapping, onDraw skips rows outside the
     * list, and a drag stops at the first and last item.
     */
    public final void setNotLoop() {
        isLoop = false;
    }

    public final void setItemsVisibleCount(int count) {
        // An even count has no single centre row, so it is rounded up.
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        // The measured height depends on the count, so layout has to run again.
        requestLayout();
    }

    public final int getScrollState() {
        return scrollState;
    }

    /**
     * A state equal to the current one is ignored, so the listener hears each transition once,
     * together with the centre row and offset at that moment.
     */
    public final void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        int old = scrollState;
        scrollState = state;
        if (onItemScrollListener != null) {
            onItemScrollListener.onItemScrollStateChanged(this, getSelectedItem(), old, state, totalScrollY);
        }
    }

    public final void cancelFuture() {
        if (scrollFuture != null && !scrollFuture.isCancelled()) {
            // Passing true interrupts the task if it is running; a future that is already
            // cancelled is left as it is.
            scrollFuture.cancel(true);
            scrollFuture = null;
        }
    }

    /** The row now at the centre: initPosition plus whole rows scrolled, wrapped when looping. */
    public final int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        float itemHeight = itemHeight();
        // The offset is rounded to the nearest whole row: with rows of 40, totalScrollY 70 is 1.75
        // rows and counts as 2, so initPosition 5 gives 7, which wraps to 1 with six looping
        // items. A zero row height counts as no movement.
        int change = itemHeight <= 0 ? 0 : Math.round(totalScrollY / itemHeight);
        int index = initPosition + change;
        return isLoop ? wrapIndex(index) : clampIndex(index);
    }

    private float itemHeight() {
        return lineSpacing * textHeight;
    }

    private int wrapIndex(int index) {
        int size = items.size();
        // Java's remainder keeps the sign, so a negative index is moved up by one size: -1 with
        // six items gives 5.
        int result = index % size;
        return result < 0 ? result + size : result;
    }

    private int clampIndex(int index) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // An empty list gives 0 instead of a bound of -1.
        return Math.max(0, Math.min(size - 1, index));
    }

    private void onScrolled() {
        if (onItemScrollListener != null) {
            onItemScrollListener.onItemScrolling(this, getSelectedItem(), scrollState, totalScrollY);
        }
    }

    private void smoothScrollToNearest() {
        // A new settle replaces any task still running.
        cancelFuture();
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // Distance from the current offset to the closest whole row, e.g. offset 70 with rows of
        // 50 leaves 20, so the wheel moves forward by 30.
        int offset = (int) (totalScrollY % itemHeight);
        int target;
        // Past half a row the wheel goes on to the next row instead of back: with rows of 50,
        // offset 30 gives target 20, offset -30 gives -20, and offset 10 gives -10.
        if (Math.abs(offset) > itemHeight / 2) {
            target = offset > 0 ? (int) (itemHeight - offset) : (int) (-itemHeight - offset);
        } else {
            target = -offset;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        // The task starts at once and then repeats every 10 ms, and it is given the pixel distance
        // left to cover.
        scrollFuture = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, target), 0L, 10L, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits itemsVisible rows plus padding, e.g. 7 rows of 40 with no padding is
        // 280; resolveSize then keeps it within the parent's limit, while the width simply takes
        // the spec's size.
        int height = (int) (itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        float itemHeight = itemHeight();
        if (size == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Whole rows scrolled, truncated toward zero, plus the leftover pixels, which keep the
        // offset's sign and shift every row by the same amount.
        int change = (int) (totalScrollY / itemHeight);
        float partial = totalScrollY % itemHeight;
        // One extra row on each side, 9 rows for 7 visible, so a row sliding in at an edge is
        // drawn before it is fully in view.
        int half = itemsVisible / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = initPosition + change + row;
            if (isLoop) {
                index = wrapIndex(index);
            } else if (index < 0 || index >= size) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight - partial;
            // Ascent is negative, so taking away half of descent plus ascent moves the baseline
            // down until the glyphs are centred on rowCenter.
            float baseline = rowCenter - (centerPaint.descent() + centerPaint.ascent()) / 2f;
            // Only the row within half a row of the middle gets the dark centre paint; the others
            // use the grey outer paint.
            boolean atCenter = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            canvas.drawText(items.get(index), centerX, baseline, atCenter ? centerPaint : outerPaint);
        }
        // The two dividers frame the centre row, one row high.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the gesture detector handles skips the drag handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running scroll, and the parent is told not to intercept, so a
                // vertical drag stays with the wheel.
                cancelFuture();
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, and a finger moving up gives a positive dy, which scrolls
                // toward later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    // Without looping, the offset stays between the first and last item: 10 items,
                    // initPosition 3 and rows of 40 give a range of -120 to 240.
                    int minScroll = (int) (-initPosition * itemHeight);
                    int maxScroll = (int) ((items.size() - 1 - initPosition) * itemHeight);
                    totalScrollY = Math.max(minScroll, Math.min(maxScroll, totalScrollY));
                }
                // Entering dragging is reported once; after that, onItemScrolling receives every
                // move.
                setScrollState(SCROLL_STATE_DRAGGING);
                onScrolled();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling hands interception back to the parent and snaps the wheel
                // to the nearest row.
                getParent().requestDisallowInterceptTouchEvent(false);
                smoothScrollToNearest();
                return true;
            default:
                // Other actions are claimed as well, so the view keeps receiving the rest of the
                // gesture.
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scroll task and drops every pending message, so nothing redraws or reports
        // after the view has left the window.
        cancelFuture();
        handler.removeCallbacksAndMessages(null);
    }
}
