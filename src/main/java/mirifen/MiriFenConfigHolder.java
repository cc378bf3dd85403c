/*
 * Holds one shared disk-cache APM report config, built once with fixed arguments.
 */
package mirifen;

import com.elvatix.diskcache.report.DiskCacheApmReportConfig;

public final class MiriFenConfigHolder {

    public static final DiskCacheApmReportConfig config = new DiskCacheApmReportConfig(
            1000,
            2L
    );
}
