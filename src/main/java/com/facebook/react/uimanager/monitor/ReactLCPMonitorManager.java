/*
 * Tracks the large native views of one React root that implement IReactLCPView and picks the
 * largest visible one as the LCP result. The expected order is setRootView, then setEnabled(true,
 * ...), then createView for each view as it is made, which stores an LCPNode per tag and hooks the
 * view's completion and update callbacks. The completion path builds each node's entry (area,
 * weight, score, finishTime) through getEntryOfNode and createEntryOfNode. computeLCPResult runs
 * at most once per enable: it turns monitoring off, rescores visible nodes minus covered area,
 * picks the winner, clears all node state and reports it.
 */
package com.facebook.react.uimanager.monitor;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import app.log.AppLog;

import com.facebook.react.R;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.config.ReactFeatureFlagsFork;
import com.facebook.react.devsupport.ReactDevRootView;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ReactRoot;
import com.facebook.react.uimanager.ViewGroupManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReactLCPMonitorManager implements ILCPMonitor {
    private static final String TAG = "ReactLCPMonitorManager";
    /**
     * Static, so one weight table is shared by every instance; it maps an LCP type to the weight
     * that overrides the view's own weight.
     */
    private static Map<Integer, Integer> sWeightConfig;
    private boolean mEnabled = false;
    private boolean mShowLog = false;
    private ValueCallback<LCPNode> mOnLCPCallBack;
    private WeakReference<View> mRootViewRef;
    /**
     * Create and completion times of the first tracked view; both stay 0 until set, which is how
     * createView and onCompleteCallback detect "first".
     */
    private long mFirstLCPViewCreateTime = 0l;
    private long mFirstLCPViewCompleteTime = 0l;
    private int mRootViewTag = 0;
    private NSRLcpCacheHelper nsrCacheHelper;
    //最后更新LCP的节点， 如果没有lcp节点，作为降级基础。
    private LCPNode mFinishNode;
    /**
     * Keyed by the view tag passed to createView; dropView only flags nodes, so entries stay here
     * until clear().
     */
    private final Map<Integer, LCPNode> mTagsToLCPNodeMap = new HashMap<>();
    /**
     * Screen size in pixels, read once from the first measured view and then reused by every
     * instance.
     */
    private static int sScreenWidth, sScreenHeight;

    public ReactLCPMonitorManager() {
        nsrCacheHelper = new NSRLcpCacheHelper();
    }


    @Override
    public void clear() {
        // Keeps mRootViewRef, the enable flags, the weight table and the callback; only per-page
        // node state is reset.
        mTagsToLCPNodeMap.clear();
        mFinishNode = null;
        mFirstLCPViewCompleteTime = 0;
        mFirstLCPViewCreateTime = 0;
    }

    /**
     * coveredArea is Integer.MAX_VALUE when the view counts as fully hidden, otherwise the overlap
     * area in pixels with the first overlapping sibling found.
     */
    public static class CoveredResult {
        boolean isCovered;
        int coveredArea;

        public CoveredResult(boolean isCovered, int coveredArea) {
            this.isCovered = isCovered;
            this.coveredArea = coveredArea;
        }
    }




    // 去掉被遮挡的区域
    //Z-INDEX判断了同级关系，但是无法判断跨层级遮挡，可能造成错误判定
    private CoveredResult checkCovered(View sourceView, boolean hideWhenError) {
        // Needs setRootView to have run first; the upward walks here stop at that root view or at
        // the first parent that is not a ViewGroup.
        View rootView = mRootViewRef.get();
        View currentView = sourceView;
        Rect measureRect = new Rect();
        boolean ret = currentView.getGlobalVisibleRect(measureRect);
        // A view counts as visible only when its on-screen rect is at least its measured size in
        // both directions; any clipping is treated as full cover.
        boolean isWidthVisible = (measureRect.bottom - measureRect.top) >= currentView.getMeasuredHeight();
        boolean isHeightVisible = (measureRect.right - measureRect.left) >= currentView.getMeasuredWidth();
        boolean isVisible = ret && isWidthVisible && isHeightVisible;
        if (!isVisible) {
            //主view看不见了，直接认为被完全遮挡
            return new CoveredResult(true, Integer.MAX_VALUE);
        }
        //逐级向上找父节点、
        Rect rect = new Rect();
        Rect curRect = new Rect();
        // Each level checks the current view against its siblings, so a view covered higher up is
        // found once the walk reaches that level.
        while (currentView.getParent() instanceof ViewGroup) {
            if (currentView == rootView) {
                break;
            }
            ViewGroup ancestorView = (ViewGroup) currentView.getParent();
            if (ancestorView.getVisibility() != View.VISIBLE) {
                //父view不可见,算作完全遮挡
                return new CoveredResult(true, Integer.MAX_VALUE);
            }
            boolean hasSibling = false;
            // Returns the child count when the view is not found, in which case every sibling is
            // treated as earlier in drawing order.
            int zIndex = indexOfViewInParent(currentView, ancestorView);
            Integer zIndexValue = (Integer) ViewGroupManager.getViewZIndex(currentView);
            zIndexValue = zIndexValue == null ? 0 : zIndexValue;
            //遍历判断兄弟节点
            for (int i = 0; i < ancestorView.getChildCount(); i++) {
                if (i == zIndex) {
                    continue;
                }
                View child = ancestorView.getChildAt(i);
                // Siblings drawn earlier are skipped unless their z-index is higher; siblings
                // drawn later are always candidates, whatever their z-index.
                if (i < zIndex) {
                    Integer childIndexValue = (Integer) ViewGroupManager.getViewZIndex(child);
                    childIndexValue = childIndexValue == null ? 0 : childIndexValue;
                    if (childIndexValue <= zIndexValue) {
                        //位于当前view下方，无须理会
                        continue;
                    }
                }

                //ViewGroup类型的兄弟节点，仅在hideWhenError且无背景缓存色时参与遮挡计算
                boolean ignoreSibling = child instanceof ViewGroup &&
                        !(hideWhenError &&
                        child.getDrawingCacheBackgroundColor() == 0);
                if (ignoreSibling) {
                    continue;
                }
                //当前view重叠计算
                child.getGlobalVisibleRect(curRect);
                // Only the first overlapping sibling counts; other overlaps at this or higher
                // levels are not added.
                if (rect.setIntersect(measureRect, curRect)) {
                    hasSibling = true;
                    break;
                }
            }
            if (hasSibling) {
                // The overlap is with the source view's own rect, so e.g. a 100x50 sibling band
                // over a 400x300 view gives coveredArea 5000.
                int area = rect.width() * rect.height();
                return new CoveredResult(true, area);
            }
            currentView = ancestorView;
        }
        return new CoveredResult(false, 0);
    }

    @Override
    public ReactLCPResult computeLCPResult() {
        if (!mEnabled) {
            return null;
        }
        // Turned off before any checks, so a second call returns null until setEnabled(true, ...)
        // runs again, even if this call returns early.
        mEnabled = false;
        showLog("start getLCPPerformanceEntry set mEnabled = false");
        LCPNode lcp = null;
        int renderAreaTotal = 0;
        boolean lcpIsLast = false;
        //最后更新LCP的节点
        LCPNode lastUpdate = mFinishNode;
        Rect intersect = new Rect();
        // Nodes without an entry (never completed, or posted for a later measure) and views now
        // detached or off-screen are skipped.
        for (LCPNode node : mTagsToLCPNodeMap.values()) {
            if (node == null || node.entry == null) {
                continue;
            }
            View curView = node.getView();
            Rect measureRect = new Rect();
            boolean ret = curView != null && curView.getGlobalVisibleRect(measureRect);
            final LCPPerformanceEntry entry = node.entry;
            if (!ret) {
                continue;
            }
            boolean isViewVisible = curView.getVisibility() == View.VISIBLE && isViewVisible(curView) && !node.ignore;
            if (!isViewVisible) {
                continue;
            }
            CoveredResult check = checkCovered(curView, false);
            // Fully hidden nodes skip this rescore but still compete below with the score stored
            // when their entry was built.
            if (!check.isCovered || check.coveredArea != Integer.MAX_VALUE) {
                //局部覆盖情况需要主动更新最新数据
                if (node.mCompleteTime == 0) {
                    showLog("getLCPPerformanceEntry some node not updated.");
                    // One visible node still waiting for its completion callback aborts the whole
                    // result; state is not cleared and the callback is not called.
                    return null;
                }
                int area = measureRect.width() * measureRect.height();
                area -= check.coveredArea;
                entry.visualArea = area;
                // Example: a 400x300 view with 5000 covered and weight 2 gets visualArea 115000
                // and score 230000.
                entry.score = entry.weight * area;
                renderAreaTotal += Math.max(0, area);

                LCPNode finishNode = mFinishNode;
                long finishNodeFinishTime = finishNode != null ? finishNode.entry.finishTime : 0;
                long lastUpdateFinishTime = lastUpdate != null ? lastUpdate.entry.finishTime : 0;
                long nodeFinishTime = node.entry.finishTime;
                if (lastUpdateFinishTime < nodeFinishTime && nodeFinishTime < finishNodeFinishTime) {
                    lastUpdate = node;
                }

                if (node == finishNode) {
                    lcpIsLast = true;
                }
            }
            // The highest score wins; on a tie, the earlier-finished node replaces the current
            // pick only when both have the same type.
            if (lcp == null) {
                lcp = node;
                continue;
            }
            int scoreTmp = entry.score - lcp.entry.score;
            if (scoreTmp > 0) {
                lcp = node;
            } else if (scoreTmp == 0) {
                if (entry.type == lcp.entry.type && entry.finishTime < lcp.entry.finishTime) {
                    lcp = node;
                }
            }
        }
        if (lcpIsLast) {
            lastUpdate = mFinishNode;//必须取最后一帧
        }
        //去除重叠色块
        if (lcp != null) {
            final LCPPerformanceEntry lcpEntry = lcp.entry;
            LCPNode largestIntersect = null;
            for (LCPNode node : mTagsToLCPNodeMap.values()) {
                final LCPPerformanceEntry nodeEntry = node.entry;
                if (nodeEntry == null || node.ignore) {
                    continue;
                }
                if (node.key == lcp.key) {
                    continue;
                }
                // Relies on each entry's rect saved by createEntryOfNode; nodes that do not
                // overlap the chosen node are ignored.
                boolean ret = intersect.setIntersect(lcpEntry.rect, nodeEntry.rect);
                if (!ret) {
                    continue;
                }
                int area = intersect.width() * intersect.height();
                // A node replaces the pick when the overlap is more than half of its visual area,
                // e.g. visualArea 10000 and overlap 6000, since 10000 < 12000.
                if (lcpEntry.visualArea < area * 2) {
                    long nodeFinishTime = nodeEntry.finishTime;
                    long lcpFinishTime = lcpEntry.finishTime;
                    // Among such nodes the one that finished earliest wins, and only if it
                    // finished before the current pick.
                    if (nodeFinishTime < lcpFinishTime
                            && (largestIntersect == null || largestIntersect.entry.finishTime > nodeFinishTime)){
                        showLog("getLCPPerformanceEntry replace lcp node with intersect");
                        largestIntersect = node;
                    }
                }
            }
            if (largestIntersect != null) {
                lcp = largestIntersect;
            }
        }
        // Makes the reported last update never earlier than the LCP node itself.
        if (lastUpdate != null && lcp != null
                && lcp.entry != null
                && lastUpdate.entry != null
                && lastUpdate.entry.finishTime < lcp.entry.finishTime) {
            lastUpdate = lcp;
        }
        // Runs before the callback, so the node map is empty by the time listeners get the chosen
        // node, which may be null.
        clear();
        if (mOnLCPCallBack != null) {
            mOnLCPCallBack.onReceiveValue(lcp);
        }
        LCPPerformanceEntry lcpResult = lcp != null ? lcp.entry : null;
        LCPPerformanceEntry lastResult = lastUpdate != null ? lastUpdate.entry : null;
        showLog("getLCPPerformanceEntry, lcp = " + lcp + ", lastUpdate = "
                + lastUpdate + ", totalArea = " + renderAreaTotal);
        return new ReactLCPResult(lcpResult, lastResult, renderAreaTotal, lcp);
    }

    private int indexOfViewInParent(View sourceView, ViewGroup parent) {
        int i = 0;
        for (i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == sourceView) {
                break;
            }
        }
        return i;
    }

    /**
     * Logs only when enabled through setEnabled's showLog flag.
     */
    private void showLog(String log) {
        if (!mShowLog) {
            return;
        }
        if (TextUtils.isEmpty(log)) {
            return;
        }
        Log.d(TAG, log);
    }

    @Override
    public void setEnabled(boolean enabled, boolean showLog) {
        mShowLog = showLog;
        mEnabled = enabled;
    }

    @Override
    public void setRootView(View rootView) {
        // Dev root views keep the previous root and state untouched.
        if (rootView instanceof ReactDevRootView) {
            return;
        }
        // Resets the shared first-event timing fields, which are static and so seen by every
        // instance.
        firstEvent = true;
        firstEventDown = 0L;
        firstEventDoFrame = 0L;
        firstEventSendEvent = 0L;
        mRootViewRef = new WeakReference<>(rootView);
        clear();
    }

    @Override
    public void setWeightConfig(Map<String, Integer> weightConfig) {
        try {
            // Keys are type numbers as strings; a key that is not an integer throws, the table
            // built so far is dropped and the old config stays. Null values are skipped, so {"2":
            // 5} maps type 2 to weight 5.
            Map<Integer, Integer> tmp = new HashMap<>();
            for (String key : weightConfig.keySet()) {
                int t = Integer.parseInt(key);
                Integer val = weightConfig.get(key);
                if (val != null) {
                    tmp.put(t, val);
                }
            }
            sWeightConfig = tmp;
        } catch (Exception e) {
            AppLog.logError(TAG, "setWeightConfig", e);
        }
    }

    /**
     * 创建view进行监听
     */
    @Override
    public void createView(int tag, View unknownView, boolean ignore) {
        if (!mEnabled) {
            return;
        }
        // Only IReactLCPView views are tracked; others are ignored without any log.
        if (!(unknownView instanceof IReactLCPView)) {
            return;
        }
        showLog("createView key = " + tag + ", view = " + unknownView.getClass().getSimpleName());
        LCPNode node = new LCPNode(unknownView, tag);
        // The node is also stored on the view so the static update callback can find it from the
        // view alone.
        unknownView.setTag(R.id.react_lcp_view_tag, node);
        node.ignore = ignore;
        // A repeated tag replaces the earlier node in the map.
        mTagsToLCPNodeMap.put(tag, node);
        if (ReactFeatureFlagsFork.nsrRenderTotalSwitch) {
            nsrCacheHelper.addLCPNode(tag, node);
        }
        if (mFirstLCPViewCreateTime == 0) {
            // Reads mRootViewRef without a null check, so setRootView must have been called first.
            View rootView = mRootViewRef.get();
            if (rootView instanceof ReactRoot) {
                mRootViewTag = ((ReactRoot) rootView).getRootViewTag();
            }
            AppLog.logInfo(TAG, "createFirstLCPView key = " + tag + ", view = " + unknownView.getClass().getSimpleName() + " mRootViewTag=" + mRootViewTag);
            mFirstLCPViewCreateTime = node.mStartTime;
            ReactMarker.logMarker(ReactMarkerConstants.XY_REACT_FIRST_LCP_VIEW_CREATE, mRootViewTag);
        }
        IReactLCPView view = (IReactLCPView) unknownView;
        // The completion runnable gets this manager, the node, the view and the tag, matching
        // notifyComplete's arguments; the update runnable uses mode 0, which refreshes finishTime.
        view.setCompleteCallback(new AiMessageBindRunnable(this, node, unknownView, tag));
        //更新完成时刷新节点的finishTime
        view.setUpdateCompleteCallback(new ViewUpdateRunnable(unknownView, 0/*mode=0: updateFinishTime*/));
    }

    private void onCompleteCallback(LCPNode node, View view, int tag) {
        if (!mEnabled) {
            return;
        }
        if (node.mCompleteTime > 0) {
            //已经调用过一次，无须再次更新
            return;
        }
        // Stamped before the entry is built so createEntryOfNode can copy it into viewLoadEndTime.
        node.mCompleteTime = System.currentTimeMillis();
        // The result overwrites node.entry; when the view is not yet visible it becomes null until
        // the posted retry rebuilds it.
        node.entry = getEntryOfNode(node, "CompleteCallback invoked, time = " + (System.currentTimeMillis() - node.mStartTime),
                false);
        // Only the first view to complete records this time, its message and the completion
        // marker; cost is complete time minus first create time.
        if (mFirstLCPViewCompleteTime == 0) {
            mFirstLCPViewCompleteTime = node.mCompleteTime;
            node.message = ((IReactLCPView) view).getLCPMessage();
            AppLog.logInfo(TAG, "firstLCPView CompleteCallbac key = " + tag + ", view = "
                    + view.getClass().getSimpleName() +
                    " viewMsg=" + node.message +
                    " mRootViewTag=" + mRootViewTag +
                    " cost=" + (mFirstLCPViewCompleteTime - mFirstLCPViewCreateTime));
            ReactMarker.logMarker(ReactMarkerConstants.XY_REACT_FIRST_LCP_VIEW_COMPLETE, mRootViewTag);
        }
    }

    @Override
    public void dropView(int tag) {
        if (!mEnabled) {
            return;
        }
        // The node stays in the map and still takes part in computeLCPResult; only its removed
        // flag changes.
        LCPNode node = mTagsToLCPNodeMap.get(tag);
        if (node != null) {
            node.removed = true;
        }
    }


    private LCPPerformanceEntry getEntryOfNode(LCPNode node, String from, boolean force) {
        View curView = node.getView();
        if (curView == null) {
            return null;
        }

        Rect measureRect = new Rect();
        boolean ret = curView.getGlobalVisibleRect(measureRect);
        // Screen size is cached in static fields the first time any entry is built.
        if (sScreenWidth == 0 || sScreenHeight == 0) {
            sScreenWidth = curView.getContext().getResources().getDisplayMetrics().widthPixels;
            sScreenHeight = curView.getContext().getResources().getDisplayMetrics().heightPixels;
        }
        Rect screenRect = new Rect(0, 0, sScreenWidth, sScreenHeight);
        boolean inScreen = Rect.intersects(measureRect, screenRect);
        // force bypasses the checks, but the only caller here passes false.
        boolean isViewVisible = force || (ret && inScreen && curView.getVisibility() == View.VISIBLE);
        // Invisible views get no entry now; a retry is posted to the view's queue, where it is
        // measured and recorded without the visibility checks.
        if (!isViewVisible) {
            if (!mEnabled) {
                return null;
            }
            //有一些组件，在刚刚显示时，他们的尺寸可能还未更新（如位移动画），
            // 这里的entry不能下移到未完成中，因此还是post 延迟去获取一次
            curView.post(() -> postEntryLog(node, from));
            return null;
        }
        //以下逻辑有可能修改了node.entry， 因此不要做提前返回
        LCPPerformanceEntry entry = createEntryOfNode(node, measureRect);

        showLog(from + ", key = " + node.key + ", view = "
                + curView.getClass().getSimpleName() + ", entry = " + entry);
        return entry;
    }

    /**
     * Static hook that runs the deferred entry build for the given manager.
     */
    public static void c(ReactLCPMonitorManager manager, LCPNode node, String from) { manager.postEntryLog(node, from); }

    /**
     * Builds the entry from the current rect even if the view is still not visible, as long as
     * monitoring is on and the view exists.
     */
    private void postEntryLog(LCPNode node, String from) {
        if (!mEnabled) {
            return;
        }
        View curView = node.getView();
        if (curView == null) {
            return;
        }
        Rect measureRect = new Rect();
        curView.getGlobalVisibleRect(measureRect);
        LCPPerformanceEntry entry = createEntryOfNode(node, measureRect);
        showLog(from + ", view.post........ key = " + node.key + ", view = "
                + curView.getClass().getSimpleName() + ", entry = " + entry);
    }

    /**
     * 主要计算各种面积和边界，最终修改状态至node.entry上
     */
    private LCPPerformanceEntry createEntryOfNode(LCPNode node, Rect curRect) {
        View curView = node.getView();
        if (!(curView instanceof IReactLCPView)) {
            return null;
        }
        IReactLCPView lcpView = (IReactLCPView) curView;
        LCPPerformanceEntry entry = node.entry;
        if (entry == null) {
            //这里每个node只记录一次，后续有更新没法追了
            entry = new LCPPerformanceEntry();
            int type = entry.type = lcpView.getLCPType();
            // Type and weight are fixed when the entry is first made; a config weight for the type
            // beats the view's own weight.
            Integer config = sWeightConfig == null ?  null : sWeightConfig.get(type);
            entry.weight = config != null ? config: lcpView.getLCPWeight();
            node.entry = entry;
        }

        int area = curRect.width() * curRect.height();
        if (entry.visualArea != 0) {
            //已经计算过一次，无需在计算，
            //部分组件完全被父view遮罩，一直为0，面积变化走局部覆盖检测处理
            return entry;
        }
        //last将以最后一次更新的时间为准
        entry.finishTime = System.currentTimeMillis();
        // Covered check uses hideWhenError true, so sibling ViewGroups without a drawing cache
        // background colour count as covering.
        CoveredResult check = checkCovered(curView, true);
        if (isViewIgnoreLcp(curView)) {
            node.ignore = true;
        }
        // Only visible, uncovered views can become mFinishNode, and only with a later finishTime
        // than the current one.
        if (isViewVisible(curView) && !check.isCovered) {
            LCPNode finishNode = mFinishNode;
            if (finishNode == null || entry.finishTime > finishNode.entry.finishTime) {
                finishNode = node;
                mFinishNode = finishNode;
            }
        }
        entry.viewCreateTime = node.mStartTime;
        entry.viewLoadEndTime = node.mCompleteTime;
        entry.message = lcpView.getLCPMessage();
        entry.visualArea = area;
        // Stores the caller's Rect object as the entry's rect, used later by the overlap pass in
        // computeLCPResult.
        entry.rect = curRect;
        // originalArea keeps the first area recorded for this entry.
        if (entry.originalArea == 0) {
            entry.originalArea = area;
        }
        // Example: a 300x200 view with weight 3 scores 180000; computeLCPResult later recomputes
        // it from the covered area.
        entry.score = area * entry.weight;
        return entry;
    }

    private boolean isViewVisible(View curView) {
        //直初始创建都默认是visible，且alpha都是为1.
        //因此这里单纯只计算alpha值即可
        View rootView = mRootViewRef.get();
        // No root means nothing counts as visible.
        if (rootView == null) {
            return false;
        }
        View currentView = curView;
        while (currentView.getParent() instanceof ViewGroup) {
            if (currentView == rootView) {
                break;
            }
            ViewGroup ancestorView = (ViewGroup) currentView.getParent();
            // Only an alpha of exactly 0 on an ancestor hides the view; partial alpha and the
            // view's own alpha are not checked.
            if (ancestorView.getAlpha() == 0) {
                return false;
            }
            currentView = ancestorView;
        }
        return true;
    }

    private boolean isViewIgnoreLcp(View viewToCheck) {
        View rootView = mRootViewRef.get();
        if (rootView == null || viewToCheck == null) {
            return false;
        }
        View currentView = viewToCheck;
        while (currentView.getParent() instanceof ViewGroup) {
            if (currentView == rootView) {
                break;
            }
            ViewGroup ancestorView = (ViewGroup) currentView.getParent();
            // An ancestor tagged with Boolean.TRUE under react_ignore_lcp marks the whole subtree
            // as ignored.
            boolean isIgnoreLcp = ancestorView.getTag(com.dorbevo.sigma.R.id.react_ignore_lcp) == Boolean.TRUE;
            if (isIgnoreLcp) {
                return true;
            }
            currentView = ancestorView;
        }
        return false;
    }

    private static void finishViewEntry(View selfView) {
        // Views not registered by createView carry no node, so update callbacks for them do
        // nothing.
        Object obj = selfView.getTag(R.id.react_lcp_view_tag);
        if (obj == null || !(obj instanceof LCPNode)) {
            return;
        }
        LCPNode node = (LCPNode) obj;
        LCPPerformanceEntry entry = node.entry;
        if (entry == null) {
            return;
        }
        // Unlike createEntryOfNode, this refreshes finishTime even after the entry's area has been
        // recorded.
        entry.finishTime = System.currentTimeMillis();
    }

    /**
     * Static entry point into the private completion handler.
     */
    public static void notifyComplete(ReactLCPMonitorManager manager, LCPNode node, View view, int tag) {
        manager.onCompleteCallback(node, view, tag);
    }

    public static void updateFinishTime(View view) {
        finishViewEntry(view);
    }

    /**
     * Public static timing fields shared across instances; this class only resets them in
     * setRootView.
     */
    public static long firstEventDown = 0;
    public static long firstEventSendEvent = 0;
    public static long firstEventDoFrame = 0;
    public static boolean firstEvent = true;

    @Override
    public NSRLcpCacheHelper getCacheHelper() {
        return nsrCacheHelper;
    }

    @Override
    public void setOnLCPNodeCallBack(ValueCallback<LCPNode> onLCPCallBack) {
        // Called in computeLCPResult with the chosen node, after state is cleared.
        mOnLCPCallBack = onLCPCallBack;
    }
}
