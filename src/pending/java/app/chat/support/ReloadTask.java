/*
 * Runnable covering two unrelated follow-ups, selected by the constructor that built it: a chat
 * list refresh after loading, and an error page for a failed bundle load. Each constructor maps
 * its own arguments onto the shared target, url, flag and extra fields, and run casts them back
 * according to kind.
 */
package app.chat.support;

import android.view.LayoutInflater;

import app.click.ViewClickAction;
import app.firstscreen.SafeModeTracker;
import app.reactnative3.RnInitConsumer;

import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.page.ChatViewModel;
import com.lorvodex.xhsreactnative.R;
import com.lorvodex.xhsreactnative.ui.XhsReactActivity;
import com.lorvodex.xhstheme.view.XYToolBar;

/**
 * kind 0：ChatFragment 处理推荐插入或滚到最后一条 AI 消息，然后尝试添加消息并显示列表；
 * kind 1：XhsReactActivity 显示 404 页面，按需显示刷新按钮。
 */
public final class ReloadTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String url;
    public final boolean flag;
    public final Object extra;

    /**
     * Chat variant: url holds the final URL, flag marks a home load, and extra holds the view
     * model.
     */
    public ReloadTask(ChatFragment f, String finalUrl, boolean isHomeLoad, ChatViewModel viewModel) {
        this.kind = 0;
        this.target = f;
        this.url = finalUrl;
        this.flag = isHomeLoad;
        this.extra = viewModel;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ChatFragment f = (ChatFragment) target;
                String urlArg = url;
                boolean flagArg = flag;
                ChatViewModel viewModelArg = (ChatViewModel) extra;
                ChatFragment.Companion launcher = ChatFragment.Companion;
                // When no recommendation is inserted, only a home load scrolls to the last AI
                // message. When one is inserted, the latest action is applied and a pinned anchor
                // is restored instead.
                if (!f.handleRecommendInsertion(urlArg)) {
                    if (flagArg) {
                        f.scrollToLastAiMessage(f.getMessageAdapter().getCurrentList());
                    }
                } else {
                    f.applyLatestAction();
                    f.restoreAnchorIfPinned();
                }
                // Runs in both paths after the scroll or anchor work, and the list is revealed
                // last.
                viewModelArg.tryAddMessage();
                f.revealChatList();
                return;
            }
            default: {
                XhsReactActivity activity = (XhsReactActivity) target;
                // flag decides whether the refresh button is offered; url carries the source and
                // extra the bundle id.
                boolean _reactSameBundle = flag;
                String source = url;
                String bundleId = (String) extra;
                boolean _forceReload = XhsReactActivity.forceReload;
                // The container is cleared before the 404 layout is inflated into it, so the error
                // page replaces any existing content.
                activity.getRootContainer().removeAllViews();
                LayoutInflater.from(activity).inflate(R.layout.xyreactnative_layout_bundle_404, activity.getRootContainer(), true);
                ((XYToolBar) activity.getRootContainer().findViewById(R.id.xhs_theme_actionBar)).setTitle(activity.getString(R.string.xyreactnative_server_eror));
                com.airbnb.epoxy.f0.v(activity.getRootContainer().findViewById(R.id.back_btn), new ViewClickAction(activity, 13));
                // With the v2 flag set, the page loader's load status is set to 0 and reported; a
                // missing loader skips both steps.
                if (activity.isV2Enabled) {
                    SafeModeTracker safeModeTracker = activity.pageLoader;
                    if (safeModeTracker != null) {
                        safeModeTracker.loadStatus = 0;
                    }
                    if (safeModeTracker != null) {
                        safeModeTracker.report();
                    }
                }
                // Visibility 8 is View.GONE and 0 is View.VISIBLE. The refresh button appears only
                // when the same bundle is used, with a click handler built from the activity,
                // source and bundle id.
                if (!_reactSameBundle) {
                    activity.getRootContainer().findViewById(R.id.refresh_btn).setVisibility(8);
                } else {
                    activity.getRootContainer().findViewById(R.id.refresh_btn).setVisibility(0);
                    com.airbnb.epoxy.f0.v(activity.getRootContainer().findViewById(R.id.refresh_btn), new RnInitConsumer(activity, source, bundleId));
                }
                return;
            }
        }
    }

    /**
     * Error-page variant: the boolean comes second but fills flag, and source fills url.
     */
    public ReloadTask(XhsReactActivity activity, boolean reactSameBundle, String source, String bundleId) {
        this.kind = 1;
        this.target = activity;
        this.flag = reactSameBundle;
        this.url = source;
        this.extra = bundleId;
    }
}
