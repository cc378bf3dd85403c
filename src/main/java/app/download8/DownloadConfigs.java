/*
 * Adapts three lazily loaded config objects to the StatusSource interface, with each getter
 * reading one field from a SamplingConfig, ResumeConfig or CnyConfig. The constructor wraps a
 * factory for each config in a Kotlin Lazy. No config is built until its first getter call, and
 * later calls reuse that first value.
 */
package app.download8;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction;

import app.ui.dispatch.ActionLambda;
import app.config10.CnyConfig;
import app.config10.ResumeConfig;
import app.config10.SamplingConfig;
import app.download6.StatusSource;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DownloadConfigs implements StatusSource {
    public final Lazy bucketConfig;
    public final Lazy resumeConfig;
    public final Lazy cnyConfig;

    public DownloadConfigs() {
        ActionLambda bucketAction = new ActionLambda(this, 1);
        this.bucketConfig = LazyKt.lazy(bucketAction);

        // SwitchInvoker type 0 builds this value from ConfigHolder under the key
        // android_downloader_exp_config.
        SwitchInvoker resumeAction = new SwitchInvoker(this, 0);
        this.resumeConfig = LazyKt.lazy(resumeAction);

        CollectionAction cnyAction = new CollectionAction(this, 1);
        this.cnyConfig = LazyKt.lazy(cnyAction);
    }

    /**
     * The interface names do not match the config fields they read: retry count comes from the max
     * bucket count, state from the sampling bucket, progress from the seed, and readiness from the
     * sampling enable flag.
     */
    @Override
    public int getRetryCount() {
        return ((SamplingConfig) this.bucketConfig.getValue()).getMaxBucketCount();
    }

    @Override
    public boolean isRunning() {
        return ((CnyConfig) this.cnyConfig.getValue()).getCnyEnable();
    }

    /**
     * isPaused and isCancelled read the same resume object, taking its v1 and v2 request flags
     * respectively.
     */
    @Override
    public boolean isPaused() {
        return ((ResumeConfig) this.resumeConfig.getValue()).getResume().getV1Request();
    }

    @Override
    public boolean isCancelled() {
        return ((ResumeConfig) this.resumeConfig.getValue()).getResume().getV2Request();
    }

    @Override
    public int getState() {
        return ((SamplingConfig) this.bucketConfig.getValue()).getSamplingBucket();
    }

    @Override
    public boolean isReady() {
        return ((SamplingConfig) this.bucketConfig.getValue()).getEnable();
    }

    @Override
    public int getProgress() {
        return ((SamplingConfig) this.bucketConfig.getValue()).getSeed();
    }

}
