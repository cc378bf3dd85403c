/*
 * Lottie listener for a failed animation load in WebViewActivity: it logs the throwable under the
 * "WebViewActivity" tag, then passes the lottieView from the activity's binding to
 * AppUtils.setGone with true.
 */
package app.webbridge;

import com.airbnb.lottie.LottieListener;
import com.sellafen.slytherin.biz_common.databinding.ActivitySlyWebviewBinding;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;

import app.log.AppLog;
import app.training.AppUtils;

public final class LoadingAnimationListener implements LottieListener<Throwable> {
    public final WebViewActivity activity;

    public LoadingAnimationListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    /**
     * Reads the binding when the failure arrives rather than at construction, so it uses whatever
     * binding the activity holds at that moment.
     */
    @Override
    public final void onResult(Throwable throwable) {
        AppLog.logError("WebViewActivity", "Failed to load progress animation", throwable);
        ActivitySlyWebviewBinding activitySlyWebviewBinding = this.activity.binding;
        if (activitySlyWebviewBinding == null) {
            activitySlyWebviewBinding = null;
        }
        AppUtils.setGone(activitySlyWebviewBinding.lottieView, true);
    }
}
