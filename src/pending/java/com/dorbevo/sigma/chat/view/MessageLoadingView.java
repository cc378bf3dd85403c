/*
 * Shows a three-step progress panel whose first, second and third ChatThinkingStepView come from a
 * layout that the constructor binds by hand. showAnalyzing configures the first step, startReading
 * reveals the second step and schedules the runnable d, and reset hides everything. The state
 * field and stateListener report the phase, and pending runnables are removed whenever the view is
 * detached or hidden.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.log.AppLog;

import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.databinding.MessageLoadingViewLayoutBinding;

import je.d;

public final class MessageLoadingView extends FrameLayout {

    public final MessageLoadingViewLayoutBinding binding;
    public StateListener stateListener;
    public LoadingState state = LoadingState.IDLE;
    public boolean endImageEnabled;

    public MessageLoadingView(Context context) {
        this(context, null);
    }

    public MessageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false and then added by hand, so root is the
        // layout's own top view and can be cast to ConstraintLayout below.
        View root = LayoutInflater.from(context).inflate(R.layout.message_loading_view_layout, this, false);
        addView(root);
        // id always holds the ID looked up last, so the exception below names the first step view
        // that was not found.
        int id = R.id.analyze_view;
        ChatThinkingStepView analyzeView = (ChatThinkingStepView) ViewBindings.findChildViewById(root, id);
        if (analyzeView != null) {
            id = R.id.read_view;
            ChatThinkingStepView readView = (ChatThinkingStepView) ViewBindings.findChildViewById(root, id);
            if (readView != null) {
                id = R.id.think_view;
                ChatThinkingStepView thinkView = (ChatThinkingStepView) ViewBindings.findChildViewById(root, id);
                if (thinkView != null) {
                    ConstraintLayout rootView = (ConstraintLayout) root;
                    binding = new MessageLoadingViewLayoutBinding(rootView, analyzeView, readView, thinkView);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(id)
        ));
    }

    /**
     * ZERO equals View.VISIBLE and also serves as the zero delay in startReading.
     */
    public static final int ZERO = 0;
    public Runnable analyzeRunnable;
    public Runnable readingRunnable;
    public boolean completed;


    public void reset() {
        state = MessageLoadingView.LoadingState.IDLE;
        binding.firstStep.setVisibility(View.GONE);
        binding.secondStep.setVisibility(View.GONE);
        binding.thirdStep.setVisibility(View.GONE);
        // Going from shown to GONE also fires onVisibilityChanged, which removes pending
        // runnables; the listener is not told of the return to IDLE.
        setVisibility(GONE);
    }

    /**
     * The manufacturer string becomes the end image only when endImageEnabled is true and the
     * string is non-null; every other case falls back to the sport_line drawable. Clicks are
     * enabled only with a non-null deviceName, though the debounced listener is attached in every
     * case.
     */
    public void showAnalyzing(boolean endImageEnabled, String deviceId, String deviceName, String manufacturer) {
        this.endImageEnabled = endImageEnabled;
        if (endImageEnabled) {
            if (manufacturer != null) {
                binding.firstStep.setEndImage(manufacturer);
            } else {
                binding.firstStep.setEndImage(R.drawable.sport_line);
            }
        } else {
            binding.firstStep.setEndImage(R.drawable.sport_line);
        }

        binding.firstStep.setEnableClick(deviceName != null);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.firstStep, new u3.d(deviceName, deviceId, 3));
    }

    public void setExpend(boolean expend) {
        binding.thirdStep.setExpend(expend);
    }

    public void startReading(boolean skipAnimation) {
        AppLog.logDebug("Sig-View-Loading", "startReading skip: " + skipAnimation);
        // Only the animated path shows the loading title, sets state to READING and notifies the
        // listener; the skip path just makes the step visible.
        if (!skipAnimation) {
            binding.secondStep.setVisibility(VISIBLE);
            binding.secondStep.setLoading(true);
            // The divider shows only when the first step is already visible.
            binding.secondStep.setDividerVisible(binding.firstStep.getVisibility() == View.VISIBLE);
            binding.secondStep.setTitle(binding.secondStep.getContext().getString(R.string.chat_ai_reading));
            state = LoadingState.READING;
            if (stateListener != null) {
                stateListener.onStateChanged(LoadingState.READING);
            }
        } else {
            binding.secondStep.setVisibility(View.VISIBLE);
        }

        setVisibility(VISIBLE);
        readingRunnable = new d(this, skipAnimation, 0);
        // d runs after 2000 ms, or on the next turn of the queue when skipping, provided the view
        // stays visible and attached until then.
        postDelayed(readingRunnable, skipAnimation ? ZERO : 2000);
    }

    public void setOnStateChangeListener(StateListener listener) {
        this.stateListener = listener;
    }

    public enum LoadingState {
        IDLE,
        ANALYZING,
        READING,
        THINKING,
        COMPLETE
    }

    public interface StateListener {
        void onStateChanged(LoadingState state);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Runnable pendingAnalyze = analyzeRunnable;
        if (pendingAnalyze != null) {
            removeCallbacks(pendingAnalyze);
        }
        Runnable pendingReading = readingRunnable;
        if (pendingReading != null) {
            removeCallbacks(pendingReading);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, cancels both pending runnables,
        // including when the change comes from an ancestor.
        if (visibility != MessageLoadingView.ZERO) {
            Runnable pendingAnalyze = analyzeRunnable;
            if (pendingAnalyze != null) {
                removeCallbacks(pendingAnalyze);
            }
            Runnable pendingReading = readingRunnable;
            if (pendingReading != null) {
                removeCallbacks(pendingReading);
            }
        }
    }
}
