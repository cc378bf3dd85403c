/*
 * Holds the mutable state of one download job. A TaskBuilder carries the three identifiers and the
 * options. The builder-based constructor first applies the no-argument defaults, then copies the
 * builder's values and derives keyHash from the identifiers. Fields the builder lacks, such as
 * url, tempPath and the byte counts, keep their defaults and are assigned directly on the task.
 * canStartWithNetwork also consults the shared network monitor in ComponentHolder.
 */
package app.download3;

import app.download.file.DownloadFiles;
import app.download.model.DownloadRequest;
import app.download2.ComponentHolder;
import download.DownloadManager;
import download.core.DownloadListener;
import download.core.TaskState;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadTask {
    public String businessId;
    public String cacheKey;

    public int currentRetry;

    public DownloadManager reporter;
    public String sceneName;

    public boolean finished;

    public int state;

    public String tempPath;
    public TimeoutOption timeout;
    public String url;
    public int attempts;

    public boolean requiresNetwork;
    public DownloadRequest policy;
    public boolean paused;
    public Object payload;
    public boolean resumable;
    public String namespace;
    public long totalBytes;
    public long startTime;

    public int priority;

    public String referer;
    public String eTag;
    public boolean ignoreETag;
    public String enforcedUserAgent;
    public long downloadedBytes;
    public DownloadListener listener;
    public String userAgent;
    public String tag;
    public String errorMessage;

    public long endTime;
    public int keyHash;
    public String extraParams;
    /**
     * Being volatile, a write made on one thread is seen by a later read on another without
     * locking.
     */
    public volatile TaskState callback;

    public int maxRetries;
    /**
     * The reference is final but the flag is not, so threads set and test it atomically, for
     * example with compareAndSet.
     */
    public final AtomicBoolean cancelled;

    public DownloadTask() {
        this.timeout = TimeoutOption.DEFAULT_10;
        this.startTime = 0L;
        this.endTime = 0L;
        this.requiresNetwork = true;
        this.paused = false;
        this.maxRetries = 0;
        this.currentRetry = 0;
        this.resumable = false;
        this.cancelled = new AtomicBoolean(false);
        this.referer = null;
        this.userAgent = "";
        this.finished = false;
    }

    /**
     * For example, sceneName "rn" and namespace "bundle" give "rn/bundle". A null field appears as
     * the text "null" because of string concatenation.
     */
    public final String buildKey() {
        return this.sceneName + "/" + this.namespace;
    }

    public final boolean canStartWithNetwork() {
        // When a policy is present it decides alone: the task may start only if the policy
        // supports resume and the monitor reports Wi-Fi, and requiresNetwork is not consulted.
        if (this.policy != null) {
            return this.policy.supportResume
                    && ComponentHolder.instance.networkMonitor != null
                    && ComponentHolder.instance.networkMonitor.isWifi();
        }
        // Without a policy, any available network suffices, and a missing monitor yields false.
        // With requiresNetwork false and no policy, the result is always false.
        if (this.requiresNetwork) {
            return ComponentHolder.instance.networkMonitor != null
                    && ComponentHolder.instance.networkMonitor.isNetworkAvailable();
        }
        return false;
    }

    public DownloadTask(TaskBuilder builder) {
        // Calling this() first installs the defaults, so every builder value below overwrites
        // them, including timeout and referer even when the builder holds null.
        this();
        this.businessId = builder.businessId;
        this.sceneName = builder.sceneName;
        this.namespace = builder.namespace;
        this.priority = builder.priority;
        this.payload = builder.payload;
        this.requiresNetwork = builder.requiresNetwork;
        this.paused = false;
        this.maxRetries = builder.maxRetries;
        this.tag = builder.tag;
        this.resumable = builder.resumable;
        this.policy = builder.policy;
        this.reporter = builder.reporter;
        // Computed once here from businessId, sceneName and namespace; later changes to those
        // public fields do not update keyHash.
        this.keyHash = DownloadFiles.computeKey(
                this.businessId, this.sceneName, this.namespace
        );
        this.extraParams = builder.extraParams;
        this.timeout = builder.timeout;
        this.referer = builder.referer;
        this.cacheKey = builder.cacheKey;
    }



    public static final class TaskBuilder {
        public final String businessId;
        public final String sceneName;
        public final String namespace;
        public int priority;

        public Object payload;
        public String referer = null;
        public boolean resumable;
        public String tag;
        public DownloadManager reporter;
        public DownloadRequest policy;
        public boolean requiresNetwork;

        public String extraParams;
        public int maxRetries;
        public String cacheKey;
        public TimeoutOption timeout;

        /**
         * Only the three identifiers are fixed. The other options are public fields the caller
         * sets before passing the builder to the DownloadTask constructor, and their defaults here
         * match the task's own.
         */
        public TaskBuilder(String businessId, String sceneName, String namespace) {
            new HashMap<>();
            this.requiresNetwork = true;
            this.maxRetries = 0;
            this.resumable = false;
            this.extraParams = "";
            this.timeout = TimeoutOption.DEFAULT_10;
            this.businessId = businessId;
            this.sceneName = sceneName;
            this.namespace = namespace;
        }
    }
}
