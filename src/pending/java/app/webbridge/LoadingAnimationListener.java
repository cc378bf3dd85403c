package app.webbridge;

import com.airbnb.lottie.LottieListener;
import com.sellafen.slytherin.biz_common.databinding.ActivitySlyWebviewBinding;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;

import app.log.AppLog;
import app.training.AppUtils;

public final class LoadingAnimationListener implements LottieListener {
    public final WebViewActivity activity;

    public LoadingAnimationListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onResult(Object it) {
        Throwable throwable = (Throwable) it;
        AppLog.logError("WebViewActivity", "Failed to load progress animation", throwable);
        ActivitySlyWebviewBinding activitySlyWebviewBinding = this.activity.binding;
        if (activitySlyWebviewBinding == null) {
            activitySlyWebviewBinding = null;
        }
        AppUtils.setGone(activitySlyWebviewBinding.b);
    }
}
