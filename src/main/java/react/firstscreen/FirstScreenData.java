/*
 * Mutable holder for one page's first-screen timing and identity values. The constructor gives
 * every field a non-null default: 0 for times and counts, empty strings for text and false for
 * flags. Readers such as FirstScreenAlertTask and LcpFailReporter therefore see zeros rather than
 * nulls until values are filled in. The final fields keep these defaults for the object's life.
 */
package react.firstscreen;

import com.lorvodex.rn.tracker.HybridPageEndTracker;

public final class FirstScreenData {
    public HybridPageEndTracker endTracker = new HybridPageEndTracker();
    public Long navStartTime;
    public Long navEndTime;
    public Long loadStartTime;
    public Long loadEndTime;
    public Long viewCreateTime;
    /**
     * Final and always 0; cacheType, loadType and defaultValue are copied from it.
     */
    public final Integer pageType;
    public Integer cacheType;
    public Integer loadType;
    public final Integer defaultValue;
    public Long lcpStartTime;
    public Long lcpEndTime;
    public Long fcpTime;
    public Long firstScreenTime;
    public Long fmp;
    public String pageUrl;
    public String routeName;
    public Long startupTime;
    public Long lastTimestamp;
    public Integer retryCount;
    public Boolean isBackground;
    public Boolean isCached;
    public String sourceName;
    public Long visibleTime;
    public Long interactiveTime;
    public Long drawTime;
    public Long cacheTime;
    public Long pageLoadTime;
    public String bundleName;
    public final String bundleVersion;
    public final Long startTime;
    public final Integer rnType;
    public final Integer dataVersion;
    public final Boolean hasError;
    public final Long errorTime;
    public final Long updateTime;
    public final Long prefetchTime;
    public final Long reuseTime;
    public final Long recycleTime;
    public Long recreateCount;
    public final String traceId;

    public FirstScreenData() {
        // One boxed zero is shared by all Long fields; Long is immutable and each field is
        // replaced by assignment, so the sharing is never visible.
        Long zero = 0L;
        this.navStartTime = zero;
        this.navEndTime = zero;
        this.loadStartTime = zero;
        this.loadEndTime = zero;
        this.viewCreateTime = zero;
        this.pageType = 0;
        this.cacheType = pageType;
        this.loadType = pageType;
        this.defaultValue = pageType;
        this.lcpStartTime = zero;
        this.lcpEndTime = zero;
        this.fcpTime = zero;
        this.firstScreenTime = zero;
        this.fmp = zero;
        this.pageUrl = "";
        this.routeName = "";
        this.startupTime = zero;
        this.lastTimestamp = zero;
        // Relies on defaultValue having been assigned above, which gives 0.
        this.retryCount = defaultValue;
        Boolean no = Boolean.FALSE;
        this.isBackground = no;
        this.isCached = no;
        this.sourceName = "";
        this.visibleTime = zero;
        this.interactiveTime = zero;
        this.drawTime = zero;
        this.cacheTime = zero;
        this.pageLoadTime = zero;
        this.bundleName = "";
        this.bundleVersion = "";
        this.startTime = zero;
        this.rnType = defaultValue;
        this.dataVersion = rnType;
        this.hasError = no;
        // This chain passes startTime's 0 down to recreateCount; each step reads a field set on
        // the line before it.
        this.errorTime = startTime;
        this.updateTime = errorTime;
        this.prefetchTime = updateTime;
        this.reuseTime = prefetchTime;
        this.recycleTime = reuseTime;
        this.recreateCount = recycleTime;
        this.traceId = "";
    }
}
