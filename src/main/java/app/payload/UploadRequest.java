/*
 * Describes one upload job and runs it as a chain of BaseUploader steps. The constructor builds
 * the pipeline from the source: a source-specific first step, then the caller-supplied
 * interceptors, a CDN URL step and, for most sources, business and push steps before a final
 * UploaderInterceptor. execute() runs the first step directly and hands the rest to an
 * InterceptorChain that starts at index 1. It brackets the run with tracer and log-strategy
 * callbacks. Mutable fields such as cdnUrl and uploadFiles start empty, so toString and failure
 * results always have a value.
 */
package app.payload;


import app.interceptor2.CompositeInterceptor;
import app.log.AppLog;
import app.upload.interceptor.AckUrlInterceptor;
import app.upload.interceptor.CdnUrlInterceptor;
import app.upload.interceptor.InterceptorChain;
import app.upload.interceptor.LaunchInterceptor;
import app.upload.interceptor.LogDirInfoInterceptor;
import app.upload.interceptor.SaveSourceFileInterceptor;
import app.upload.interceptor.SendKvInterceptor;
import app.upload.interceptor.ZipFileInterceptor;
import app.upload.interceptor.ZipLogEndInterceptor;
import app.upload.interceptor.ZipLogInterceptor;
import versioning.NamedValue;

import com.lorvodex.xhs.xysalvage.error.LaunchUploadFileEmptyException;
import com.lorvodex.xhs.xysalvage.internal.UploaderInterceptor;


import popup.PopupAssets;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class UploadRequest {
    public final UploadSource source;
    public final String tag;
    public final String token;
    public final String filePath;
    public final AppLog.SalvageStrategy strategy;
    public final int appVersionCode;
    public final String userId;
    public final String sessionId;
    public final boolean autoDeleteSrcFile;
    /**
     * Gets onStart and onEnd for the first step, onError through BaseUploader.handleException, and
     * total_cost events when salvageInterceptor is set.
     */
    public final CompositeInterceptor tracer;
    /**
     * Built once in the constructor; its first element runs inside execute() and the rest run
     * through the chain.
     */
    public final List<BaseUploader> pipeline;
    public final List<BaseUploader> interceptors;
    public final List<BaseUploader> businessInterceptors;
    public final List<BaseUploader> pushInterceptors;
    public final String channel;
    public final UploadCallback callback;
    /**
     * Empty until a step sets it; createFailureResult copies it into the result tag.
     */
    public String cdnUrl;
    public final List<File> uploadFiles;
    public String responseBody;
    public NamedValue response;

    public UploadRequest(
            UploadSource source,
            String tag,
            String token,
            String filePath,
            AppLog.SalvageStrategy strategy,
            int appVersionCode,
            String userId,
            String sessionId,
            boolean autoDeleteSrcFile,
            List<BaseUploader> interceptors,
            List<BaseUploader> businessInterceptors,
            List<BaseUploader> pushInterceptors,
            String channel,
            PopupAssets uploadConfig,
            UploadCallback callback
    ) {
        this.pipeline = new ArrayList<>();
        this.tracer = new CompositeInterceptor();
        this.cdnUrl = "";
        this.uploadFiles = new ArrayList<>();
        this.responseBody = "";
        this.response = new NamedValue("", 0);
        this.source = source;
        this.tag = tag;
        this.token = token;
        this.filePath = filePath;
        this.strategy = strategy;
        this.appVersionCode = appVersionCode;
        this.userId = userId;
        this.sessionId = sessionId;
        this.autoDeleteSrcFile = autoDeleteSrcFile;
        this.interceptors = interceptors;
        this.businessInterceptors = businessInterceptors;
        this.pushInterceptors = pushInterceptors;
        this.channel = channel;
        this.callback = callback;
        long requestTime = System.currentTimeMillis();
        // Caller lists go in at fixed places: supplied interceptors run after the first step and
        // before CdnUrlInterceptor, business ones after it, and push ones after AckUrlInterceptor.
        switch (source) {
            case Crash:
                // Crash stops at CdnUrlInterceptor, with no business steps and no
                // UploaderInterceptor.
                pipeline.add(new ZipLogInterceptor());
                pipeline.addAll(interceptors);
                pipeline.add(new CdnUrlInterceptor());
                break;
            case Business:
                pipeline.add(new ZipLogInterceptor());
                pipeline.addAll(interceptors);
                pipeline.add(new CdnUrlInterceptor());
                pipeline.addAll(businessInterceptors);
                pipeline.add(new UploaderInterceptor(uploadConfig));
                break;
            case BusinessFile:
                // Starts with ZipFileInterceptor instead of ZipLogInterceptor and adds
                // SaveSourceFileInterceptor ahead of the CDN step.
                pipeline.add(new ZipFileInterceptor());
                pipeline.addAll(interceptors);
                pipeline.add(new SaveSourceFileInterceptor());
                pipeline.add(new CdnUrlInterceptor());
                pipeline.addAll(businessInterceptors);
                pipeline.add(new UploaderInterceptor(uploadConfig));
                break;
            case PUSH_FILE:
                pipeline.add(new ZipFileInterceptor());
                pipeline.addAll(interceptors);
                pipeline.add(new CdnUrlInterceptor());
                pipeline.addAll(businessInterceptors);

                // Push sources add AckUrlInterceptor after the business steps, then the push
                // interceptors, then the uploader.
                pipeline.add(new AckUrlInterceptor());
                pipeline.addAll(pushInterceptors);
                pipeline.add(new UploaderInterceptor(uploadConfig));
                break;
            case PUSH_LOG:
                pipeline.add(new ZipLogInterceptor());
                // PUSH_LOG is the only push source that adds LogDirInfoInterceptor, right after
                // its first step.
                pipeline.add(new LogDirInfoInterceptor());
                pipeline.addAll(interceptors);
                pipeline.add(new CdnUrlInterceptor());
                pipeline.addAll(businessInterceptors);

                pipeline.add(new AckUrlInterceptor());
                pipeline.addAll(pushInterceptors);
                pipeline.add(new UploaderInterceptor(uploadConfig));
                break;
            case PUSH_CUSTOM:
                pipeline.add(new ZipFileInterceptor());
                pipeline.addAll(interceptors);
                pipeline.add(new SaveSourceFileInterceptor());
                pipeline.add(new CdnUrlInterceptor());
                pipeline.addAll(businessInterceptors);

                pipeline.add(new AckUrlInterceptor());
                pipeline.addAll(pushInterceptors);
                pipeline.add(new UploaderInterceptor(uploadConfig));
                break;
            case LAUNCH:
                // LAUNCH ignores all three caller lists, so its pipeline is always these three
                // steps.
                pipeline.add(new LaunchInterceptor());
                pipeline.add(new LogDirInfoInterceptor());
                pipeline.add(new UploaderInterceptor(uploadConfig));
                break;
            case ZIP_LOG:
                // ZIP_LOG and SEND_KV also ignore the caller lists and have no uploader step.
                pipeline.add(new ZipLogInterceptor());
                pipeline.add(new ZipLogEndInterceptor());
                break;
            case SEND_KV:
                pipeline.add(new SendKvInterceptor());
                break;
            // Every current constant has its own case. A new constant without one would leave the
            // pipeline empty, and execute() would then throw IndexOutOfBoundsException at get(0).
            default:
                break;
        }
    }

    public final UploadResult2 execute() {
        UploadResult2 result;
        // total_cost timing starts only when uploads are enabled and the tracer has a salvage
        // interceptor; the same check guards its end below.
        if (UploadConfig2.enabled) {
            CompositeInterceptor tracer = this.tracer;
            if (tracer.salvageInterceptor != null) {
                tracer.salvageInterceptor.onStart("total_cost", this);
            }
        }
        // LAUNCH runs skip logStrategy.onStart.
        if (source != UploadSource.LAUNCH) {
            source.getAPMTag();
            UploadConfig2.logStrategy.onStart();
        }
        // The chain starts at index 1 because element 0 runs here directly. For example, for a
        // Crash request with no caller interceptors, the chain starts at CdnUrlInterceptor.
        InterceptorChain chain = new InterceptorChain(this, 1, this.pipeline);
        BaseUploader first = this.pipeline.get(0);
        this.tracer.onStart(first.getName(), this);
        // Only a successful first step hands the request on to the rest of the chain.
        firstStep:
        {
            try {
                // upload may throw checked upload, I/O or interrupt exceptions, and the catch
                // below takes every Exception; an Error escapes execute() without the remaining
                // callbacks.
                first.upload(this);
                this.tracer.onEnd(first.getName(), this);
            } catch (Exception e) {
                // On failure, the step reports and traces the error and builds a BAD result, and
                // the break skips proceed, so no later step runs.
                first.handleException(e, this);
                result = first.createFailureResult(e, this);
                break firstStep;
            }
            // The outcome of the whole remaining chain becomes this request's result.
            result = first.proceed(chain);
        }
        if (source == UploadSource.LAUNCH) {
            // After a LAUNCH run, whatever its outcome, a PayloadCacheRetrier subscribes to a
            // single value delayed 60 seconds on the upload executor, but only once the config is
            // marked initialized.
            if (!UploadConfig2.initialized.get()) {
                AppLog.logDebug("PayloadCacheRetryHelper", "delayRetry finish. XYSalvage not init");
            } else {
                AppLog.logDebug("PayloadCacheRetryHelper", "delayRetry on 60's");
                Observable.just(60L).delay(60L, TimeUnit.SECONDS).subscribeOn(Schedulers.from(UploadConfig2.executor)).subscribe(new PayloadCacheRetrier());
            }
        }
        if (UploadConfig2.enabled && tracer.salvageInterceptor != null) {
            tracer.salvageInterceptor.onEnd("total_cost", this);
        }
        // onFinish is skipped only when the result's error is a LaunchUploadFileEmptyException; a
        // null result or any other outcome still finishes.
        if (!((result != null ? result.error : null) instanceof LaunchUploadFileEmptyException)) {
            source.getAPMTag();
            UploadResult2.ResultStatus okStatus = UploadResult2.ResultStatus.OK;
            if (result != null) {
                String message = result.message;
            }

            UploadConfig2.logStrategy.onFinish();
        }
        return result;
    }

    @Override
    public final String toString() {
        // isPush and isLaunch are derived from source here, using the same three push sources as
        // BaseUploader.reportError.
        StringBuilder builder = new StringBuilder("Request(source=");
        return builder.append(this.source).append(", tag='").append(this.tag).append("', token='").append(this.token)
                .append("', filePath='").append(this.filePath).append("', autoDeleteSrcFile:").append(this.autoDeleteSrcFile).append("strategy=")
                .append(this.strategy).append(", appVersionCode=").append(this.appVersionCode).append(", userId='").append(this.userId)
                .append("', sessionId='").append(this.sessionId).append("', isPush=")
                .append(this.source == UploadSource.PUSH_FILE || this.source == UploadSource.PUSH_LOG || this.source == UploadSource.PUSH_CUSTOM).append(", isLaunch=")
                .append(this.source == UploadSource.LAUNCH).append(", cdnURL='").append(this.cdnUrl).append("', uploadFiles=").append(this.uploadFiles).append(')').toString();
    }

    /**
     * Each constant carries a short tag string, and getTag and getAPMTag both return it.
     */
    public enum UploadSource {
        Crash("crash"),
        Business("business"),
        BusinessFile("businessFile"),
        PUSH_LOG("pushlog"),
        PUSH_FILE("pushfile"),
        LAUNCH("launch"),
        ZIP_LOG("ziplog"),
        SEND_KV("send_kv"),
        PUSH_CUSTOM("pushcustom");


        private final String tag;

        UploadSource(String str) {
            tag = str;
        }

        public final String getTag() {
            return this.tag;
        }

        public final String getAPMTag() {
            return this.tag;
        }
    }

    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }
}
