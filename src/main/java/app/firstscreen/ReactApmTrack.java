/*
 * Records the timestamps of an RN page load stage by stage, mirrors each into the
 * LcpFailReporter's lcpData, and reports the run when the view finishes rendering or is cancelled.
 * onRouterStart begins a run by clearing the timers, and onContainerViewStart sets the page name,
 * version and route that later reports reuse. onEngineHitStart, onEngineHitEnd and the stages
 * routed through trackStage fill in the rest. onViewRenderEnd posts a ReactApmEvent on
 * TaskExecutor, logs per-stage costs and then resets, while cancel reports the unfinished stages
 * instead. One-shot success and cancel reports are guarded by flags in loadFlags, and the engine,
 * frame, view and cancel steps notify the app's LoadCallback.
 */
package app.firstscreen;

import app.config5.ConfigHolder;
import app.discover.AppContainer;
import app.discover.LoadCallback;
import app.lookup.TaskExecutor;
import com.lorvodex.utils.core.LogUtils;
import react.firstscreen.FirstScreenData;
import react.firstscreen.LcpFailReporter;

/**
 * RN页面性能埋点工具类
 * 负责收集和上报React Native页面加载的各个阶段的性能数据
 * 包括页面加载时间、渲染时间、缓存命中等指标
 */
public final class ReactApmTrack {
    /**
     * Receives a copy of each stage timestamp in its lcpData, plus the page name, version and
     * accessType; each stage method below sets which lcpData field gets which value.
     */
    public final LcpFailReporter apmTracker;

    // 埋点字段：导航相关时间
    public Long routerStart; // 路由开始时间
    /**
     * Only ever set to 0 inside this class; a nonzero value has to be written to the public field
     * directly, and the router_cost and container_cost log values read it.
     */
    public Long containerCreateStart; // 容器创建开始时间
    public Long containerViewStart; // 容器视图加载开始时间
    public Long engineHitStart; // 引擎命中开始时间
    public Long engineHitEnd; // 引擎命中结束时间

    // 缓存命中情况
    public Integer isFrameHitCache;
    /**
     * isBaseHitCache and isBizHitCache are set by onEngineHitStart, while isFrameHitCache and
     * isViewHitCache are only ever zeroed within this class.
     */
    public Integer isBaseHitCache;
    public Integer isBizHitCache;
    public Integer isViewHitCache;

    // 框架执行相关时间
    public Long frameExecutionStart; // 框架执行开始时间
    public Long frameExecutionEnd; // 框架执行结束时间
    public Long coreHttpRequestStart; // 核心HTTP请求开始时间
    public Long coreHttpRequestEnd; // 核心HTTP请求结束时间
    public Long viewRenderEnd; // 视图渲染结束时间

    // 页面信息
    public String rnName; // RN组件名称
    public String rnVersion; // RN版本
    public String contextRoute; // 上下文路由
    public String routeMatchedPath; // 路由匹配路径

    // SSR相关信息
    public Long ssrRequestCost; // SSR请求耗时
    public Long ssrRenderCost; // SSR渲染耗时
    public Integer ssrRequestCode; // SSR请求状态码
    public Boolean ssrRequestIsPreload; // SSR请求是否预加载

    // 业务相关时间
    public Long businessExecutionStart; // 业务执行开始时间
    public Long businessExecutionEnd; // 业务执行结束时间
    /**
     * Set only by onViewRenderEnd and kept across reset(); the value 1 makes that method zero the
     * container and engine fields and skip the view_load_success report.
     */
    public Integer accessType; // 访问类型

    // 实例信息
    public String instanceType; // 实例类型
    public Long appStartTime; // 应用启动时间
    public Integer coldStartMode; // 冷启动模式
    public Integer cacheSize; // 缓存大小
    public Boolean instanceIsCreating; // 实例是否正在创建
    public Long preloadInstanceStartTime; // 预加载实例开始时间
    public Long preloadInstanceEndTime; // 预加载实例结束时间

    // 缓存相关时间
    public Long latestTrimMemoryTime; // 最新内存清理时间
    public Long latestClearAllCacheTime; // 最新清空所有缓存时间
    public Long getCacheTime; // 获取缓存时间
    public Long containerRecreate; // 容器重新创建

    /**
     * Holds the loadSuccess, safeModeOn, loaded and userRefresh flags and the errorMsg that the
     * stage reports read. It is created once per tracker, and reset() never touches it, so its
     * flags outlive every run.
     */
    public final RnStabilityTracker loadFlags;

    /**
     * 构造函数
     * 
     * @param apmTracker 性能监控追踪器实例
     */
    public ReactApmTrack(LcpFailReporter apmTracker) {
        // Every boxed field starts at 0, "" or FALSE rather than null, so a fresh instance logs
        // zeros. The null checks in the report methods still matter because the fields are public
        // and can be set to null.
        this.apmTracker = apmTracker;
        this.routerStart = 0L;
        this.containerCreateStart = 0L;
        this.containerViewStart = 0L;
        this.engineHitStart = 0L;
        this.engineHitEnd = 0L;
        this.isFrameHitCache = 0;
        this.isBaseHitCache = 0;
        this.isBizHitCache = 0;
        this.isViewHitCache = 0;
        this.frameExecutionStart = 0L;
        this.frameExecutionEnd = 0L;
        this.coreHttpRequestStart = 0L;
        this.coreHttpRequestEnd = 0L;
        this.viewRenderEnd = 0L;
        this.rnName = "";
        this.rnVersion = "";
        this.contextRoute = "";
        this.routeMatchedPath = "";
        this.ssrRequestCost = 0L;
        this.ssrRenderCost = 0L;
        this.ssrRequestCode = 0;
        this.ssrRequestIsPreload = Boolean.FALSE;
        this.businessExecutionStart = 0L;
        this.businessExecutionEnd = 0L;
        this.accessType = 0;
        this.instanceType = "";
        this.appStartTime = 0L;
        this.coldStartMode = 0;
        this.cacheSize = 0;
        this.instanceIsCreating = Boolean.FALSE;
        this.preloadInstanceStartTime = 0L;
        this.preloadInstanceEndTime = 0L;
        this.latestTrimMemoryTime = 0L;
        this.latestClearAllCacheTime = 0L;
        this.getCacheTime = 0L;
        this.containerRecreate = 0L;
        this.loadFlags = new RnStabilityTracker();
    }

    /**
     * 重置计时器和状态（RN名称、版本和访问类型保留）
     */
    public final void reset() {
        // loadFlags is left alone as well, so the one-shot report flags survive. contextRoute is
        // cleared, so a report made before the next onContainerViewStart sends an empty route.
        this.routerStart = 0L;
        this.containerCreateStart = 0L;
        this.containerViewStart = 0L;
        this.engineHitStart = 0L;
        this.engineHitEnd = 0L;
        this.isFrameHitCache = 0;
        this.isBaseHitCache = 0;
        this.isBizHitCache = 0;
        this.isViewHitCache = 0;
        this.frameExecutionStart = 0L;
        this.frameExecutionEnd = 0L;
        this.coreHttpRequestStart = 0L;
        this.coreHttpRequestEnd = 0L;
        this.businessExecutionStart = 0L;
        this.businessExecutionEnd = 0L;
        this.viewRenderEnd = 0L;
        this.contextRoute = "";
        this.routeMatchedPath = "";
        this.ssrRequestCost = 0L;
        this.ssrRenderCost = 0L;
        this.ssrRequestCode = 0;
        this.ssrRequestIsPreload = Boolean.FALSE;
        this.instanceType = "";
        this.appStartTime = 0L;
        this.coldStartMode = 0;
        this.cacheSize = 0;
        this.instanceIsCreating = Boolean.FALSE;
        this.preloadInstanceStartTime = 0L;
        this.preloadInstanceEndTime = 0L;
        this.latestTrimMemoryTime = 0L;
        this.latestClearAllCacheTime = 0L;
        this.containerRecreate = 0L;
        this.getCacheTime = 0L;
    }

    /**
     * 按阶段名称分发埋点，未知阶段忽略
     *
     * @param timestamp  时间戳
     * @param stage      阶段名称
     * @param accessType 访问类型（仅 viewRenderEnd 使用）
     * @param routePath  路由匹配路径（仅 viewRenderEnd 使用）
     * @param routeName  页面路由（仅 viewRenderEnd 使用）
     */
    public final void trackStage(long timestamp, String stage, int accessType, String routePath, String routeName) {
        // Stage strings must match exactly, and a null stage makes the String switch throw
        // NullPointerException. "routerStart" here goes to the SPA handler, which unlike
        // onRouterStart keeps the other timers.
        switch (stage) {
            case "coreHttpRequestEnd":
                this.onCoreHttpRequestEnd(timestamp);
                break;
            case "frameExecutionEnd":
                this.onFrameExecutionEnd(timestamp);
                break;
            case "routerStart":
                this.onRouterStartSpa(timestamp);
                break;
            case "businessExecutionEnd":
                this.onBusinessExecutionEnd(timestamp);
                break;
            case "frameExecutionStart":
                this.onFrameExecutionStart(timestamp);
                break;
            case "businessExecutionStart":
                this.onBusinessExecutionStart(timestamp);
                break;
            case "viewRenderEnd":
                this.onViewRenderEnd(timestamp, accessType, routePath, routeName);
                break;
            case "coreHttpRequestStart":
                this.onCoreHttpRequestStart(timestamp);
                break;
            default:
                break;
        }
    }

    /**
     * 记录路由开始时间，并先重置之前的数据
     *
     * @param timestamp 时间戳
     */
    public final void onRouterStart(long timestamp) {
        // Clearing first stops timings from a previous run from mixing into this one, though
        // rnName, rnVersion and accessType still carry over.
        this.reset();
        this.routerStart = Long.valueOf(timestamp);
        this.apmTracker.lcpData.navStartTime = timestamp;
        this.track("trackRouterStart");
    }

    /**
     * 记录单页内路由开始时间（不重置数据）
     *
     * @param timestamp 时间戳
     */
    private void onRouterStartSpa(long timestamp) {
        // Only routerStart moves, so engine and container timestamps already recorded stay, and
        // the fmp logged at view render end is measured from this navigation.
        this.routerStart = Long.valueOf(timestamp);
        this.apmTracker.lcpData.navStartTime = timestamp;
        this.track("trackRouterStartSPA");
    }

    /**
     * 记录引擎命中开始时间
     *
     * @param timestamp        时间戳
     * @param isBaseHitCache   是否基础缓存命中
     * @param isBizHitCache    是否业务缓存命中
     */
    public final void onEngineHitStart(long timestamp, Integer isBaseHitCache, Integer isBizHitCache) {
        this.engineHitStart = Long.valueOf(timestamp);
        this.isBaseHitCache = isBaseHitCache;
        this.isBizHitCache = isBizHitCache;

        // The cache flags go to lcpData under other names: isBaseHitCache becomes cacheType,
        // isBizHitCache becomes loadType, and the timestamp becomes loadEndTime.
        FirstScreenData lcpData = this.apmTracker.lcpData;
        lcpData.loadEndTime = timestamp;
        lcpData.cacheType = isBaseHitCache;
        lcpData.loadType = isBizHitCache;
        this.track("trackEngineHitStart");
    }

    /**
     * 记录引擎命中结束时间并上报引擎加载成功
     *
     * @param timestamp 时间戳
     */
    public final void onEngineHitEnd(long timestamp) {
        this.engineHitEnd = Long.valueOf(timestamp);
        this.apmTracker.lcpData.viewCreateTime = timestamp;
        this.track("trackEngineHitEnd");
        // rnName, rnVersion and contextRoute are public and may hold null if onContainerViewStart
        // received null, so each is replaced by "" before reporting.
        String rn = this.rnName;
        if (rn == null) rn = "";
        String ver = this.rnVersion;
        if (ver == null) ver = "";
        String routeStr = this.contextRoute;
        if (routeStr == null) routeStr = "";
        // Unlike the frame and view reports, this one has no once-only flag, so every call reports
        // engine_load_success, fires the callback and sets the state again.
        RnStabilityTracker.RnUrlUtils.reportStageWithDefaults(
                "engine_load_success",
                rn,
                RnStabilityTracker.RnUrlUtils.getRoute(routeStr),
                ver,
                0L,
                48
        );
        // The callback runs before RnInitState.state changes, so inside it the previous stage is
        // still visible.
        LoadCallback loadCallback = AppContainer.Companion.getInstance().loadCallback;
        if (loadCallback != null) {
            loadCallback.onLoadStateChanged();
        }
        // Stage value 3, assigned on every call with no check of the current value.
        RnInitState.state = LoadState.EngineLoaded.getValue();
    }

    /**
     * 记录容器视图开始加载时间
     *
     * @param timestamp 时间戳
     * @param rnName    RN组件名称
     * @param rnVersion RN版本
     * @param route     页面路由
     */
    public final void onContainerViewStart(long timestamp, String rnName, String rnVersion, String route) {
        // rnName and rnVersion set here survive reset(), while contextRoute is cleared by it. All
        // three feed the later stage reports and the ReactApmEvent.
        this.containerViewStart = Long.valueOf(timestamp);
        this.rnName = rnName;
        this.rnVersion = rnVersion;
        this.contextRoute = route;

        LcpFailReporter tracker = this.apmTracker;
        // The reporter keeps its own copy of name and version, while the route goes to
        // lcpData.pageUrl instead.
        tracker.rnName = rnName;
        tracker.rnVersion = rnVersion;

        FirstScreenData lcpData = tracker.lcpData;
        lcpData.loadStartTime = timestamp;
        lcpData.pageUrl = route;
        this.track("trackContainerViewStart");
    }

    /**
     * 记录业务执行开始时间
     *
     * @param timestamp 时间戳
     */
    private void onBusinessExecutionStart(long timestamp) {
        this.businessExecutionStart = Long.valueOf(timestamp);
        // lcpData field names do not match the stage names. businessExecutionStart lands in
        // visibleTime, frameExecutionStart in lcpStartTime, coreHttpRequestStart in fcpTime,
        // coreHttpRequestEnd in firstScreenTime and businessExecutionEnd in interactiveTime.
        this.apmTracker.lcpData.visibleTime = timestamp;
        this.track("trackBusinessExecutionStart");
    }

    /**
     * 记录框架执行开始时间
     *
     * @param timestamp 时间戳
     */
    private void onFrameExecutionStart(long timestamp) {
        this.frameExecutionStart = Long.valueOf(timestamp);
        this.apmTracker.lcpData.lcpStartTime = timestamp;
        this.track("trackFrameExecutionStart");
    }

    /**
     * 记录核心HTTP请求开始时间
     *
     * @param timestamp 时间戳
     */
    private void onCoreHttpRequestStart(long timestamp) {
        this.coreHttpRequestStart = Long.valueOf(timestamp);
        this.apmTracker.lcpData.fcpTime = timestamp;
        this.track("trackCoreHttpRequestStart");
    }

    /**
     * 记录核心HTTP请求结束时间
     *
     * @param timestamp 时间戳
     */
    private void onCoreHttpRequestEnd(long timestamp) {
        this.coreHttpRequestEnd = Long.valueOf(timestamp);
        this.apmTracker.lcpData.firstScreenTime = timestamp;
        this.track("trackCoreHttpRequestEnd");
    }

    /**
     * 记录框架执行结束时间，首次时上报框架加载成功
     *
     * @param timestamp 时间戳
     */
    private void onFrameExecutionEnd(long timestamp) {
        this.frameExecutionEnd = Long.valueOf(timestamp);
        this.apmTracker.lcpData.lcpEndTime = timestamp;
        this.track("trackFrameExecutionEnd");
        String rn = this.rnName;
        if (rn == null) rn = "";
        String ver = this.rnVersion;
        if (ver == null) ver = "";
        String routeStr = this.contextRoute;
        if (routeStr == null) routeStr = "";
        RnStabilityTracker stability = this.loadFlags;
        // loadSuccess makes frame_load_success fire once; reset() does not clear it, so after it
        // is set later calls only record the timestamps. cancel also reads it to choose between
        // view_load_cancel and frame_load_cancel.
        if (!stability.loadSuccess) {
            stability.loadSuccess = true;
            RnStabilityTracker.RnUrlUtils.reportStageWithDefaults(
                    "frame_load_success",
                    rn,
                    RnStabilityTracker.RnUrlUtils.getRoute(routeStr),
                    ver,
                    0L,
                    48
            );
            LoadCallback loadCallback = AppContainer.Companion.getInstance().loadCallback;
            if (loadCallback != null) {
                loadCallback.onLoadStateChanged();
            }
            // Stage value 4, set after the callback in the same order as onEngineHitEnd.
            RnInitState.state = LoadState.FrameLoaded.getValue();
        }
    }

    /**
     * 记录业务执行结束时间
     *
     * @param timestamp 时间戳
     */
    private void onBusinessExecutionEnd(long timestamp) {
        this.businessExecutionEnd = Long.valueOf(timestamp);
        this.apmTracker.lcpData.interactiveTime = timestamp;
        this.track("trackBusinessExecutionEnd");
    }

    /**
     * 记录视图渲染结束时间，上报本次数据后重置
     *
     * @param timestamp    结束时间戳
     * @param accessType   访问类型
     * @param routePath    路由匹配路径
     * @param routeName    页面路由
     */
    private void onViewRenderEnd(long timestamp, Integer accessType, String routePath, String routeName) {
        // The int from trackStage arrives boxed and is copied to both this tracker and the
        // reporter.
        this.accessType = accessType;
        this.apmTracker.accessType = accessType;
        boolean isAccessTypeZero = false;
        // Only the value 1 triggers the zeroing below and suppresses view_load_success; null or
        // any other value takes the full path.
        if (this.accessType != null && this.accessType == 1) {
            isAccessTypeZero = true;
        }

        if (isAccessTypeZero) {
            // Only the container and engine timings and the base, biz and view cache flags are
            // cleared. routerStart and the frame, HTTP and business timings stay and are still
            // sent.
            this.containerCreateStart = 0L;
            this.containerViewStart = 0L;
            this.engineHitStart = 0L;
            this.engineHitEnd = 0L;
            this.isBaseHitCache = 0;
            this.isBizHitCache = 0;
            this.isViewHitCache = 0;
        }

        this.viewRenderEnd = timestamp;
        this.routeMatchedPath = routePath;

        FirstScreenData lcpData = this.apmTracker.lcpData;
        lcpData.pageLoadTime = timestamp;
        // lcpData.routeName receives the matched path (routePath), not the routeName argument;
        // routeName goes to pageUrl below.
        lcpData.routeName = routePath;

        // A null or empty routeName keeps the route set by onContainerViewStart, or "" if a reset
        // cleared it since.
        if (!(routeName == null || routeName.length() == 0)) {
            this.contextRoute = routeName;

            this.apmTracker.lcpData.pageUrl = routeName;
        }

        this.track("trackViewRenderEnd");

        // The event receives the current field values. The reset() at the end only reassigns
        // fields and does not change these immutable boxed values and strings, so it cannot alter
        // what was passed.
        TaskExecutor.execute(new ReactApmEvent(this.rnName, this.rnVersion, this.contextRoute, this.routeMatchedPath,
                this.isFrameHitCache, this.isBaseHitCache, this.isBizHitCache, this.isViewHitCache, this.routerStart,
                this.containerCreateStart, this.containerViewStart, this.engineHitStart, this.engineHitEnd,
                this.frameExecutionStart, this.frameExecutionEnd, this.coreHttpRequestStart, this.coreHttpRequestEnd,
                this.businessExecutionStart, this.businessExecutionEnd, this.accessType, this.viewRenderEnd));

        // The flag is read only to appear as cacheAfterDestroy in the log line below.
        boolean flag_destoryCache = ConfigHolder.instance.getValue(Boolean.TRUE, "android_rn_destroy_cache_enable", new com.google.gson.reflect.TypeToken<Boolean>() {}.getType());
        // Null timestamps count as 0 throughout this log line. Example: routerStart 1000 and
        // viewRenderEnd 1850 give fmp 850, and http_cost is coreHttpRequestEnd 1600 minus
        // coreHttpRequestStart 1400, which is 200. isSap is true whenever accessType is null or
        // not 0.
        long fmpMillis = this.viewRenderEnd != null ? this.viewRenderEnd.longValue() : 0;
        Long l6 = this.routerStart;
        long diffFmp = fmpMillis - ((l6 != null) ? l6.longValue() : 0);
        String logMsg = "fmp: " + diffFmp + "; isSap: " + (this.accessType == null || this.accessType != 0) + "; cacheAfterDestroy: " + flag_destoryCache + "; router_cost = " + ((containerCreateStart != null ? containerCreateStart.longValue() : 0) - ((this.routerStart != null) ? this.routerStart.longValue() : 0)) + "; container_cost = " + ((this.engineHitStart != null ? this.engineHitStart.longValue() : 0) - ((containerCreateStart != null) ? containerCreateStart.longValue() : 0)) + "; engine_cost = " + ((this.engineHitEnd != null ? this.engineHitEnd.longValue() : 0) - ((this.engineHitStart != null) ? this.engineHitStart.longValue() : 0)) + "; engine_to_http = " + ((coreHttpRequestStart != null ? coreHttpRequestStart.longValue() : 0) - ((this.engineHitEnd != null) ? this.engineHitEnd.longValue() : 0)) + "; http_cost = " + ((coreHttpRequestEnd != null ? coreHttpRequestEnd.longValue() : 0) - ((coreHttpRequestStart != null) ? coreHttpRequestStart.longValue() : 0)) + "; view_render = " + ((this.viewRenderEnd != null ? this.viewRenderEnd.longValue() : 0) - ((coreHttpRequestEnd != null) ? coreHttpRequestEnd.longValue() : 0)) + "; apmNaviChain upload -> " + this;

        LogUtils.log("aaa", logMsg);

        // Runs for any accessType other than 1, including null.
        if (!(this.accessType != null && this.accessType == 1)) {
            String rn = this.rnName;
            if (rn == null) rn = "";
            String ver = this.rnVersion;
            if (ver == null) ver = "";
            String routeStr = this.contextRoute;
            if (routeStr == null) routeStr = "";
            RnStabilityTracker stability = this.loadFlags;
            // safeModeOn guards view_load_success the way loadSuccess guards the frame report.
            // This path notifies the callback but leaves RnInitState.state unchanged. Once it is
            // set, cancel sends no view or frame cancel report.
            if (!stability.safeModeOn) {
                stability.safeModeOn = true;
                RnStabilityTracker.RnUrlUtils.reportStageWithDefaults(
                        "view_load_success",
                        rn,
                        RnStabilityTracker.RnUrlUtils.getRoute(routeStr),
                        ver,
                        0L,
                        48
                );
                LoadCallback loadCallback = AppContainer.Companion.getInstance().loadCallback;
                if (loadCallback != null) {
                    loadCallback.onLoadStateChanged();
                }
            }
        }

        // The timers are cleared only after the event, the log line and the report have read them.
        this.reset();
    }

    /**
     * 记录取消事件，并上报尚未完成的阶段
     *
     * @param rnName 组件名称（当前无名称时使用）
     * @param route  页面路由（当前无路由时使用）
     */
    public final void cancel(String rnName, String route) {
        // cancel never calls reset(); it only logs, notifies, moves the state and reports.
        this.track("trackCancel");
        // Example: a stored rnName of "" with the argument "home" gives "home", while a stored
        // non-empty name always wins over the argument. The route below is chosen the same way.
        String rn0 = this.rnName;
        if (rn0 == null || rn0.length() == 0) {
            rn0 = rnName;
            if (rn0 == null)
                rn0 = "";
        } else {
            rn0 = this.rnName;
        }
        String routeObj;
        if (rn0 == null)
            rn0 = "";
        String verRaw = this.rnVersion;
        String verSafe = verRaw != null ? verRaw : "";

        String rn = this.contextRoute;
        if (rn == null || rn.length() == 0) {
            routeObj = route != null ? route : "";
        } else {
            routeObj = this.contextRoute;
            if (routeObj == null)
                routeObj = "";
        }

        RnStabilityTracker stability = this.loadFlags;
        String errorMsg = stability.errorMsg;
        // The callback and the return to Uninitialized (0) happen on every cancel, before the
        // once-only guard below and whatever it decides.
        LoadCallback loadCallback = AppContainer.Companion.getInstance().loadCallback;
        if (loadCallback != null) {
            loadCallback.onLoadStateChanged();
        }
        RnInitState.state = LoadState.Uninitialized.getValue();

        // Once loaded is set, later cancels skip all three cancel reports, and reset() does not
        // clear it.
        if (!stability.loaded) {
            stability.loaded = true;
            // userRefresh suppresses only fmp_load_cancel; the view or frame cancel below is
            // decided separately.
            if (!stability.userRefresh) {
                // The duration is measured from the shared static
                // RnStabilityTracker.lastCheckTime, not from this tracker's routerStart.
                long duration = System.currentTimeMillis() - RnStabilityTracker.lastCheckTime;
                RnStabilityTracker.RnUrlUtils.reportStage(
                        "fmp_load_cancel",
                        rn0,
                        RnStabilityTracker.RnUrlUtils.getRoute(routeObj),
                        verSafe,
                        errorMsg,
                        duration
                );
            }
            // If view_load_success was already reported nothing more is sent. Otherwise
            // loadSuccess picks view_load_cancel (frame reported) or frame_load_cancel (frame
            // never reported).
            if (!stability.safeModeOn) {
                if (stability.loadSuccess) {
                    long duration = System.currentTimeMillis() - RnStabilityTracker.lastCheckTime;
                    RnStabilityTracker.RnUrlUtils.reportStageWithDefaults(
                            "view_load_cancel",
                            rn0,
                            RnStabilityTracker.RnUrlUtils.getRoute(routeObj),
                            verSafe,
                            duration,
                            32
                    );
                } else {
                    long duration = System.currentTimeMillis() - RnStabilityTracker.lastCheckTime;
                    RnStabilityTracker.RnUrlUtils.reportStageWithDefaults(
                            "frame_load_cancel",
                            rn0,
                            RnStabilityTracker.RnUrlUtils.getRoute(routeObj),
                            verSafe,
                            duration,
                            32
                    );
                }
            }
        }
    }

    /**
     * Every stage method calls this, so each stage writes the full toString dump of all fields
     * under the "aaa" tag.
     */
    public final void track(String method) {
        LogUtils.log("aaa", "ReactApmTrack method called: " + method + "; this: " + this);
    }

    @Override
    public final String toString(){
        // Boxed fields print as their value or "null", and this order is what shows up in the
        // track and fmp log lines.
        return "router_start: " + routerStart + "; " +
        "container_create_start: " + containerCreateStart + "; " +
        "container_view_start: " + containerViewStart + "; " +
        "engine_hit_start: " + engineHitStart + "; " +
        "engine_hit_end: " + engineHitEnd + "; " +
        "is_frame_hit_cache: " + isFrameHitCache + "; " +
        "is_base_hit_cache: " + isBaseHitCache + "; " +
        "is_biz_hit_cache: " + isBizHitCache + "; " +
        "is_view_hit_cache: " + isViewHitCache + "; " +
        "frame_execution_start: " + frameExecutionStart + "; " +
        "frame_execution_end: " + frameExecutionEnd + "; " +
        "core_http_request_start: " + coreHttpRequestStart + "; " +
        "core_http_request_end: " + coreHttpRequestEnd + "; " +
        "business_execution_start: " + businessExecutionStart + "; " +
        "business_execution_end: " + businessExecutionEnd + "; " +
        "view_render_end: " + viewRenderEnd + "; " +
        "rn_name: " + rnName + "; " +
        "rn_version: " + rnVersion + "; " +
        "context_route: " + contextRoute + "; " +
        "route_matched_path: " + routeMatchedPath + "; " +
        "access_type: " + accessType + "; " +
        "ssr_request_cost: " + ssrRequestCost + "; " +
        "ssr_render_cost: " + ssrRenderCost + "; " +
        "ssr_request_code: " + ssrRequestCode + "; " +
        "ssr_request_is_preload: " + ssrRequestIsPreload + "; " +
        "instance_type: " + instanceType + "; " +
        "app_start_time: " + appStartTime + "; " +
        "cold_start_mode: " + coldStartMode + "; " +
        "cache_size: " + cacheSize + "; " +
        "instance_iscreating: " + instanceIsCreating + "; " +
        "preload_instance_start_time: " + preloadInstanceStartTime + "; " +
        "preload_instance_end_time: " + preloadInstanceEndTime + "; " +
        "latest_trimmemory_time: " + latestTrimMemoryTime + "; " +
        "latest_clear_all_cache_time: " + latestClearAllCacheTime + "; " +
        "container_recreate: " + containerRecreate + "; get_cache_time: " + getCacheTime + "; ";
    }
}
