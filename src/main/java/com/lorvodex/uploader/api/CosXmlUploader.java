/*
 * Uploads one file or byte array to object storage through the COS XML SDK in one of three ways: a
 * single put, a transfer-manager upload that can resume a stored multipart upload id, or a
 * multipart flow the caller drives with init, part and complete calls. Every operation starts on
 * the service from getCosXmlService(null). On failure it repeats on the next service in the chain:
 * QUIC, then TCP, then backup QUIC, or TCP alone when QUIC is off. The services are built lazily,
 * cached, and share the custom DNS map and an inner credential provider. Resume data (upload id,
 * object key, token, token expiry) persists in UploadDownloadStore between runs.
 */
package com.lorvodex.uploader.api;

import app.task.ThreadNamingRunnable;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;


import app.utils.OpenGlUtils;

import app.bootstrap2.AppResourceProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.common.VersionInfo;
import com.tencent.cos.xml.crypto.ObjectMetadata;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.CompleteMultiUploadRequest;
import com.tencent.cos.xml.model.object.InitMultipartUploadRequest;
import com.tencent.cos.xml.model.object.InitMultipartUploadResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.UploadPartRequest;
import com.tencent.cos.xml.model.object.UploadPartResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.InitMultipleUploadListener;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.logger.QCloudLogger;
import com.tencent.qcloud.core.task.RetryStrategy;
import com.tencent.qcloud.quic.QuicClientImpl;
import com.tencent.tquic.impl.TnetConfig;
import com.tencent.tquic.impl.TnetQuicRequest;
import com.lorvodex.robuster.exception.RobusterClientException;
import com.lorvodex.robuster.exception.RobusterServiceException;
import com.lorvodex.uploader.speedtest.CloudStorageType;
import com.lorvodex.utils.core.FileUtils;
import com.lorvodex.utils.core.NetworkTypeUtils;

import collector.DataCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import redmap.upload.store.UploadDownloadStore;

import static errors.UploadErrorCode.BAD_REQUEST;
import static errors.UploadErrorCode.TIMEOUT;
import static errors.UploadErrorCode.USER_CANCELLED;

import upload.UploadTimer;

import app.priority.PriorityLevel;

import errors.UploadErrorCode;
import app.log.AppLog;

/**
 * Each public upload operation passes the first service of the chain to a private overload that
 * takes the service explicitly, so a retry can call the same overload with the next service.
 */
public class CosXmlUploader extends IUploader {

    /**
     * Thirty minutes in milliseconds (1000 × 60 × 30 = 1,800,000). A cached token whose stored
     * expiry is this close or closer counts as expired in checkTokenExpired, so a cached token
     * with half an hour or less left is not reused.
     */
    public static final long TIME_LEFT_FOR_UPLOAD = 1000 * 60 * 30L;


    /**
     * Passed in place of a part number to multiUploadListener.onFailed when completeMultiUpload
     * has failed on every service, which keeps it apart from the part numbers reported for failed
     * parts.
     */
    public static final int MULTI_UPLOAD_FAIL_CODE = -1;
    /**
     * Passed in place of a part number to onFailed for both user cancellation and timeout of the
     * multipart flow; only the error code string (USER_CANCELLED or TIMEOUT) tells the two apart.
     */
    public static final int MULTI_UPLOAD_USER_CANCELLED = -2;
    /**
     * 2 MiB (2 × 1024 × 1024 = 2,097,152 bytes), given to every TransferConfig as its division
     * size in both transfer-manager paths, while the slice size varies with the data length.
     */
    private static final long K_MEMORY_FOR_SLICE = 2 * 1024 * 1024L;

    /**
     * Response header names whose values are copied into previewUrl, staticUrl and videoId of
     * every UploaderResult built in this class.
     */
    public static final String ROS_PREVIEW_URL = "X-Ros-Preview-Url";
    public static final String ROS_STATIC_URL = "X-Ros-Static-Url";
    public static final String ROS_VIDEO_ID = "X-Ros-Video-Id";
    /**
     * QUIC settings without session reuse, installed only by getBackupQuicCosService; connect
     * timeout 8 s, total and idle timeouts 40 s.
     */
    private static final TnetConfig TNET_CONFIG = new TnetConfig.Builder()
            .setQuicVersion(43)
            .setCongestionType(2)
            .enableCongetionOptimization(true)
            .setUseSessionReuse(false)
            .setForceZeroRTT(true)
            .setConnectTimeoutMillis(8000)
            .setTotalTimeoutMillis(40000)
            .setIdleTimeoutMillis(40000)
            .build();
    /**
     * QUIC settings installed only by getQuicCosService; the same as TNET_CONFIG except that
     * session reuse is on and no idle timeout is set.
     */
    private static final TnetConfig TNET_CONFIG_SESSION_REUSE = new TnetConfig.Builder()
            .setQuicVersion(43)
            .setCongestionType(2)
            .enableCongetionOptimization(true)
            .setUseSessionReuse(true)
            .setForceZeroRTT(true)
            .setConnectTimeoutMillis(8000)
            .setTotalTimeoutMillis(40000)
            .build();
    private static final String TAG = "CosXmlUploader";

    /**
     * Cached services, each created on first use by its synchronized getter and reused afterwards.
     * getCosXmlService and isQuicService compare these by reference, so the retry chain depends on
     * each field keeping one instance.
     */
    private CosXmlSimpleService quicService;
    private CosXmlSimpleService tcpService;
    private CosXmlSimpleService backupQuicService;

    /**
     * Upload id of the caller-driven multipart flow. It is written only by a successful
     * initMultiUpload callback and read when parts and the complete request are built. It is
     * volatile because part uploads read it on executor threads.
     */
    private volatile String multiUploadId;
    /**
     * Selects putAsyncV2 over putAsync in the public putAsync, and is handed to each
     * LocalCredentialProvider, which then looks for a cached token.
     */
    private Boolean useBreakPointContinue = false;

    /**
     * Transfer task of the latest transfer-manager attempt; each retry replaces it, and cancel()
     * cancels whichever task is current.
     */
    private volatile COSXMLUploadTask task;
    /**
     * Pretty-printing Gson used only to log each service's config when an operation starts.
     */
    private final Gson gson;


    /**
     * Host to IP-list entries from addCustomerDNS. A service copies them only when it is built, so
     * an entry added later reaches only services created after it.
     */
    private final Map<String, String[]> CUSTOM_DNS_MAP = new ConcurrentHashMap<>();
    /**
     * Becomes true with the first cancel or timeout report of the multipart flow;
     * markCancelCallback reads and sets it under the instance lock.
     */
    private volatile boolean cancelIsCallback = false;

    /**
     * Random id per uploader that pairs each UploadTimer.start with its finishTiming; every path
     * and retry of this instance uses the same id.
     */
    private final String taskId = UUID.randomUUID().toString();
    /**
     * Cached result of getQuicEnable: null until isQuicEnable first runs, then fixed for the life
     * of the instance.
     */
    private Boolean isQuicEnable;
    /**
     * Receives the multipart callbacks. Every multipart path checks it for null before use, so
     * with no listener set the results are dropped.
     */
    private IMultiUploadListener multiUploadListener;

    /**
     * Registers a new logcat adapter with QCloudLogger on every construction. With useMultiUpload
     * the init request goes out immediately and is answered asynchronously, so its callback uses
     * whatever multiUploadListener holds at the moment it runs.
     */
    public CosXmlUploader(MixedToken config, UploadableFile file, CloudType cloudType, UploadConfig uploadConfig, boolean useMultiUpload, boolean useBreakPointContinue) {
        super(config, cloudType, file, uploadConfig);
        QCloudLogger.addAdapter(new QCloudLogcatAdapter());
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "CosXmlUploader" + " init, token fileId is  " + config.fileId);
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "CosXmlUploader" + " init " + mFileType);
        gson = new GsonBuilder().setPrettyPrinting().create();

        this.useBreakPointContinue = useBreakPointContinue;

        if (useMultiUpload) {
            initMultiUpload();
        }
    }

    @Override
    public void putAsync(UploaderResultListener resultListener) {
        // Both versions start on the first service of the chain and walk the chain themselves on
        // failure; the flag is fixed at construction.
        if(this.useBreakPointContinue){
            //VERSION 2
            putAsyncV2(getCosXmlService(null), resultListener);
        }else{
            //VERSION 1
            putAsync(getCosXmlService(null), resultListener);
        }
    }

    /**
     * Blocks the calling thread until a result or an exception, trying each service in the chain
     * in turn.
     */
    @Override
    public UploaderResult putSync() throws RobusterServiceException, RobusterClientException {
        return putSync(getCosXmlService(null));
    }

    /**
     * Only transfer-manager uploads have a task to cancel here; single puts and multipart requests
     * notice cancellation only at their own isCanceled checks.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (task != null) {
            task.cancel();
        }

    }

    /**
     * Requests a multipart upload id on the first service; the answer arrives through
     * multiUploadListener.onInitSuccess or onInitFailed.
     */
    public void initMultiUpload() {
        initMultiUpload(getCosXmlService(null));
    }


    /**
     * Each call starts again from the first service, even if an earlier part had to fall back to a
     * later one.
     */
    @Override
    public void putPartAsync(MultiUploadParam multiUploadParam) {
        putPartAsync(getCosXmlService(null), multiUploadParam);
    }


    /**
     * The map pairs part numbers with the eTags reported through onPartSuccess; the request also
     * uses the stored multiUploadId.
     */
    @Override
    public void completeMultiUpload(Map<Integer, String> partNumAndEtag) {
        completeMultiUpload(getCosXmlService(null), partNumAndEtag);
    }


    @Override
    public void addCustomerDNS(String host, String[] ips) {
        CUSTOM_DNS_MAP.put(host, ips);
    }

    @Override
    public void setMultiUploadListener(IMultiUploadListener multiUploadListener) {
        this.multiUploadListener = multiUploadListener;
    }

    /**
     * Byte length used for chunk sizing and timing. In-memory bytes take priority, then the
     * UploadableFile, then the file at config.filePath. A missing file gives 0 from File.length,
     * and any exception, such as a null path, also yields 0.
     */
    private long getFinalDataLength() {
        try {
            long length = 0L;
            if (config.fileBytes != null) {
                length = config.fileBytes.length;
            } else if (this.file != null) {
                length = this.file.length();
            } else {
                length = new File(config.filePath).length();
            }
            return length;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Resume key for V1 uploads: bucket, object name, path, size, last-modified time and chunk
     * size joined by ';', or null when the file is missing. For example, bucket b, name n, path
     * /d/f, 10 bytes, modified 5 and chunk 1048576 give b;n;/d/f;10;5;1048576. Editing the file or
     * changing the chunk size therefore produces a new key, and the old upload id is not picked
     * up.
     */
    private String getKey(String bucket, String fileName, UploadableFile resumeFile, long chunkSize) {
        if (resumeFile.exists())
            return bucket + ";" + fileName + ";" + resumeFile.getPath() + ";" + resumeFile.length() + ";" + resumeFile.lastModified() + ";" + chunkSize;
        else {
            return null;
        }
    }

    /**
     * Prefers a readable local path. Otherwise it uploads from a URI: the file's own URI when it
     * has one, else a file URI built from the path. When no URI can be made, it falls back to
     * config.filePath. The object key always comes from getFileName of the file's path.
     */
    private PutObjectRequest createRequestByFile(MixedToken config, UploadableFile file) {
        String filePath = file.getPath();

        // isAccesseble opens the file and reads one byte, so a path that exists but can't be read
        // falls through to the URI branch.
        if (!TextUtils.isEmpty(filePath) && isAccesseble(filePath)) {
            return new PutObjectRequest(config.getBucket(), getFileName(filePath), filePath);
        }

        Uri fileUri = null;
        try {
            // Reference comparison with Uri.EMPTY, so any other Uri instance is used as it is.
            if (file.getUri() != Uri.EMPTY) {
                fileUri = file.getUri();
            } else if (filePath != null) {
                fileUri = Uri.fromFile(new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fileUri != null) {
            return new PutObjectRequest(config.getBucket(), getFileName(file.getPath()), fileUri);
        }

        // Last resort: builds the request on config.filePath, which can differ from the
        // UploadableFile's own path.
        return new PutObjectRequest(config.getBucket(), getFileName(file.getPath()), this.config.filePath);
    }

    /**
     * Follows the same order of sources as createRequestByFile. The object key instead comes from
     * getFileNameV2, given the store key of the saved object key; that key is empty when no upload
     * id is stored for this file.
     */
    private PutObjectRequest createRequestByFileV2(MixedToken config, UploadableFile file, String uploadIdKeyObject) {
        String filePath = file.getPath();

        if (!TextUtils.isEmpty(filePath) && isAccesseble(filePath)) {
            return new PutObjectRequest(config.getBucket(), getFileNameV2(filePath, uploadIdKeyObject), filePath);
        }

        Uri fileUri = getFileUri(filePath);
        if (fileUri != null) {
            return new PutObjectRequest(config.getBucket(), getFileNameV2(file.getPath(), uploadIdKeyObject), fileUri);
        }

        return new PutObjectRequest(config.getBucket(), getFileNameV2(file.getPath(), uploadIdKeyObject), this.config.filePath);
    }

    /**
     * Reads the URI from the field file, not from a parameter; filePath only feeds the file-URI
     * fallback. Any exception is printed and the result stays null.
     */
    private Uri getFileUri(String filePath) {
        Uri fileUri = null;
        try {
            if (file.getUri() != Uri.EMPTY) {
                fileUri = file.getUri();
            } else if (filePath != null) {
                fileUri = Uri.fromFile(new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUri;
    }

    /**
     * Sets Host to the token's address and User-Agent to "xhs-" plus the SDK version string.
     * Content-Type is set on both the object metadata and the request header, and only when the
     * upload config names one.
     */
    private void createAndPutHeaderToRequest(PutObjectRequest putObjectRequest, MixedToken config) throws CosXmlClientException {
        putObjectRequest.setRequestHeaders("Host", config.getAddress(), false);
        putObjectRequest.setRequestHeaders("User-Agent", "xhs-" + VersionInfo.getUserAgent(), false);

        if (mUploadConfig != null && !TextUtils.isEmpty(mUploadConfig.getContentType())) {
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentType(mUploadConfig.getContentType());
            putObjectRequest.setMetadata(objectMetadata);
            putObjectRequest.setRequestHeaders("Content-Type", mUploadConfig.getContentType(), false);
        }
    }

    /**
     * Sets the same headers as createAndPutHeaderToRequest, plus x-cos-security-token carrying the
     * token cached when this file's multipart upload was first initiated, so a resumed request
     * carries that token.
     */
    private void createAndPutHeaderToRequestV2(PutObjectRequest putObjectRequest, MixedToken config, String uploadIdKey_token) throws CosXmlClientException {
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "createAndPutHeaderToRequestV2() called with: putObjectRequest = [" + putObjectRequest + "], config = [" + config + "], tokenKey = [" + uploadIdKey_token + "]");
        putObjectRequest.setRequestHeaders("Host", config.getAddress(), false);
        putObjectRequest.setRequestHeaders("User-Agent", "xhs-" + VersionInfo.getUserAgent(), false);

        if (mUploadConfig != null && !TextUtils.isEmpty(mUploadConfig.getContentType())) {
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentType(mUploadConfig.getContentType());
            putObjectRequest.setMetadata(objectMetadata);
            putObjectRequest.setRequestHeaders("Content-Type", mUploadConfig.getContentType(), false);
        }

        // Skipped when no upload id was stored (the token key is then empty) or nothing is cached
        // under the key.
        if (!TextUtils.isEmpty(uploadIdKey_token) && !TextUtils.isEmpty(UploadDownloadStore.getInstance().get(uploadIdKey_token))) {
            putObjectRequest.setRequestHeaders("x-cos-security-token", UploadDownloadStore.getInstance().get(uploadIdKey_token), false);
            OpenGlUtils.logInfo("Uploader-CosXmlUploader", "put token into header");
        }
    }

    /**
     * Returns the address after its first dot, so a.b.c gives b.c; this is the endpoint suffix of
     * every service. With no dot, or a dot in first place, bg is 0 and only the first character is
     * dropped.
     */
    public String getEndPoint() {
        int bg = config.getAddress().indexOf(".");
        if (bg <= 0) {
            bg = 0;
        }
        return config.getAddress().substring(bg + 1);
    }

    /**
     * The scheme follows RobusterConfiguration's HTTPS flag, the same flag each service builder
     * receives through isHttps.
     */
    public String formatHost() {
        StringBuffer hostBuilder = new StringBuffer();

        if (RobusterConfiguration.INSTANCE.isHttps()) {
            hostBuilder.append("https://");
        } else {
            hostBuilder.append("http://");
        }
        hostBuilder.append(config.getAddress());
        return hostBuilder.toString();
    }

    /**
     * Computes getQuicEnable once under the instance lock and caches it, so the shape of the
     * service chain stays the same for every retry of this instance.
     */
    private boolean isQuicEnable() {
        synchronized (this) {
            if (isQuicEnable != null) {
                return isQuicEnable;
            }
            isQuicEnable = getQuicEnable();
            return isQuicEnable;
        }
    }

    /**
     * QUIC is used only when the token's cloud type is ROS, its storage type matches
     * CloudStorageType.TX, and TnetQuicRequest reports its native library as loaded. Every other
     * case runs on TCP only.
     */
    private synchronized boolean getQuicEnable() {

        //非tx
        if (config.getCloudType() == CloudType.ROS.ordinal()) {
            CloudStorageType type = CloudStorageType.match(config.getStorageType());
            if (type != CloudStorageType.TX) {
                return false;
            }
        } else {
            return false;
        }

        if (!TnetQuicRequest.isSoLoaded()) {
            return false;
        }

        return true;
    }

    /**
     * Builds the primary QUIC service once. QuicClientImpl.setTnetConfig is a static setter, so
     * the session-reuse config is installed right before this service is created; the backup
     * getter installs its own config the same way.
     */
    private synchronized CosXmlSimpleService getQuicCosService() {
        CosXmlSimpleService quicService;
        if (this.quicService != null) {
            return this.quicService;
        }

        QuicClientImpl.setTnetConfig(TNET_CONFIG_SESSION_REUSE);
        CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder()
                .isHttps(RobusterConfiguration.INSTANCE.isHttps())
                .setEndpointSuffix(getEndPoint())
                .setHost(Uri.parse(formatHost()));
        // All three services get the same retry strategy arguments. Timeouts from the upload
        // config override the builder defaults only when such a config exists.
        builder.setRetryStrategy(new RetryStrategy(1000, 2000, 3));

        if (mUploadConfig != null) {
            builder.setConnectionTimeout(mUploadConfig.getConnectionTimeout());
            builder.setSocketTimeout(mUploadConfig.getSocketTimeout());
        }

        builder.enableQuic(true);
        CosXmlServiceConfig serviceConfig = builder.builder();
        // Each service gets its own LocalCredentialProvider, created with the resume flag as it
        // stands now.
        quicService = new CosXmlSimpleService(AppResourceProvider.currentContext(), serviceConfig, new LocalCredentialProvider(this.useBreakPointContinue));
        this.quicService = quicService;
        // The network client is built from the same config. DNS entries that make addCustomerDNS
        // throw are skipped, so the service is still returned.
        quicService.setNetworkClient(serviceConfig);
        for (Map.Entry<String, String[]> stringEntry : CUSTOM_DNS_MAP.entrySet()) {
            try {
                quicService.addCustomerDNS(stringEntry.getKey(), stringEntry.getValue());
            } catch (CosXmlClientException ignored) {
            }
        }

        return quicService;
    }

    /**
     * Builds the TCP service once. It matches the QUIC builder except that QUIC is off and no TNET
     * config is installed. It is the only service when QUIC is disabled and the second step of the
     * chain otherwise.
     */
    private synchronized CosXmlSimpleService getTcpCosService() {
        CosXmlSimpleService tcpService;
        if (this.tcpService != null) {
            return this.tcpService;
        }
        CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder()
                .isHttps(RobusterConfiguration.INSTANCE.isHttps())
                .setEndpointSuffix(getEndPoint())
                .setHost(Uri.parse(formatHost()));

        builder.setRetryStrategy(new RetryStrategy(1000, 2000, 3));

        if (mUploadConfig != null) {
            builder.setConnectionTimeout(mUploadConfig.getConnectionTimeout());
            builder.setSocketTimeout(mUploadConfig.getSocketTimeout());
        }


        builder.enableQuic(false);
        CosXmlServiceConfig serviceConfig = builder.builder();

        tcpService = new CosXmlSimpleService(AppResourceProvider.currentContext(), serviceConfig, new LocalCredentialProvider(this.useBreakPointContinue));
        this.tcpService = tcpService;
        tcpService.setNetworkClient(serviceConfig);
        for (Map.Entry<String, String[]> stringEntry : CUSTOM_DNS_MAP.entrySet()) {
            try {
                tcpService.addCustomerDNS(stringEntry.getKey(), stringEntry.getValue());
            } catch (CosXmlClientException ignored) {
            }
        }


        return tcpService;


    }

    /**
     * Builds the third and last service of the QUIC chain, installing TNET_CONFIG (no session
     * reuse, with an idle timeout) before creating it.
     */
    private synchronized CosXmlSimpleService getBackupQuicCosService() {
        CosXmlSimpleService quicService;
        if (this.backupQuicService != null) {
            return this.backupQuicService;
        }
        QuicClientImpl.setTnetConfig(TNET_CONFIG);
        CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder()
                .isHttps(RobusterConfiguration.INSTANCE.isHttps())
                .setEndpointSuffix(getEndPoint())
                .setHost(Uri.parse(formatHost()));

        builder.setRetryStrategy(new RetryStrategy(1000, 2000, 3));

        if (mUploadConfig != null) {
            builder.setConnectionTimeout(mUploadConfig.getConnectionTimeout());
            builder.setSocketTimeout(mUploadConfig.getSocketTimeout());
        }

        builder.enableQuic(true);
        CosXmlServiceConfig serviceConfig = builder.builder();
        quicService = new CosXmlSimpleService(AppResourceProvider.currentContext(), serviceConfig,
                new LocalCredentialProvider(this.useBreakPointContinue));
        this.backupQuicService = quicService;
        quicService.setNetworkClient(serviceConfig);
        for (Map.Entry<String, String[]> stringEntry : CUSTOM_DNS_MAP.entrySet()) {
            try {
                quicService.addCustomerDNS(stringEntry.getKey(), stringEntry.getValue());
            } catch (CosXmlClientException ignored) {
            }
        }

        return quicService;


    }

    /**
     * An inner class, so every credential fetch reads the current config and file of the enclosing
     * uploader.
     */
    public class LocalCredentialProvider extends BasicLifecycleCredentialProvider {

        private boolean mUseBreakPointContinue;

        public LocalCredentialProvider(boolean useBreakPointContinue) {
            mUseBreakPointContinue = useBreakPointContinue;
        }

        /**
         * In resumable mode it follows the chain file key, stored upload id, token key, cached
         * token. The cached token is used only while checkTokenExpired returns false; otherwise
         * the config token is used. For example, a cached token with 20 minutes left has 1,200,000
         * ms ≤ 1,800,000, so config.getToken() replaces it.
         */
        private String getToken() {
            String tokenInUse;
            if (mUseBreakPointContinue) {
                OpenGlUtils.logInfo("Uploader-CosXmlUploader", "getToken called, mUseBreakPointContinue is true");
                // This key contains an MD5 of the whole file, so each credential fetch in
                // resumable mode reads the entire file.
                String uploadIdKey = getStoreKeyForUploadId(config.getBucket(), file);
                String uploadId = UploadDownloadStore.getInstance().get(uploadIdKey);
                String uploadIdKey_token = getStoreKeyForToken(uploadId);
                String tokenFromLocalCache = UploadDownloadStore.getInstance().get(uploadIdKey_token);
                // An empty token key means no upload id was stored for this file.
                if (!TextUtils.isEmpty(uploadIdKey_token) && !TextUtils.isEmpty(tokenFromLocalCache)) {
                    if (checkTokenExpired(tokenFromLocalCache)) {
                        tokenInUse = config.getToken();
                    } else {
                        tokenInUse = tokenFromLocalCache;
                        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "use tokenFromLocalCache");
                    }
                } else {
                    tokenInUse = config.getToken();
                }
            } else{
                tokenInUse = config.getToken();
            }
            return tokenInUse;
        }

        /**
         * Rejects the fetch when the config token, secret id or secret key is empty, even if a
         * cached token exists. The session credentials start at time 0 and end at
         * config.getExpiredTime(), while the token itself can come from the local cache.
         */
        @Override
        public QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            if (TextUtils.isEmpty(config.getToken())
                    || TextUtils.isEmpty(config.getSecretId())
                    || TextUtils.isEmpty(config.getSecretKey())) {
                throw new QCloudClientException("illegal token " + config.getToken());
            }
            OpenGlUtils.logInfo("Uploader-CosXmlUploader", "fetchNewCredentials called ");
            return new SessionQCloudCredentials(config.getSecretId(),
                    config.getSecretKey(),
                    getToken(),
                    0,
                    config.getExpiredTime());
        }
    }

    /**
     * True when the service is one of the two QUIC instances; the answer only feeds
     * UploadTimer.finishTiming. Both getters build their service on first call, so this comparison
     * can create them.
     */
    private synchronized boolean isQuicService(CosXmlSimpleService service) {
        return service == getQuicCosService() || service == getBackupQuicCosService();
    }

    /**
     * Decides whether an internal error in V2 counts as a connection failure worth retrying on the
     * next service. Without a network connection every message counts. With one, only messages
     * containing one of the two listed fragments count, and a null message never does.
     */
    private boolean checkConnectFail(String msg) {
        if (NetworkTypeUtils.isConnected()) {
            return msg != null && (msg.contains("java.net.ConnectException: Failed to connect to") || msg.contains("no response received or response is empty"));
        }
        return true;
    }

    /**
     * Store key for the V2 upload id: bucket, size, path and MD5 joined by ';', or an empty string
     * when the file is missing. Unlike getKey it has no modification time or chunk size, so the
     * same content at the same path maps to the same stored id.
     */
    private String getStoreKeyForUploadId(String bucket, UploadableFile resumeFile) {
        String uploadIdKey = "";
        if (resumeFile.exists()) {
            uploadIdKey = bucket + ";" +
                    resumeFile.length() + ";" +
                    resumeFile.getPath() + ";" +
                    getUploadFileMd5(resumeFile);
        } else {
            return uploadIdKey;
        }
        return uploadIdKey;
    }

    /**
     * Reads the entire file to compute an MD5; FileUtils.getFileMd5 gives "" when the file can't be
     * read. A null path gives null.
     */
    private String getUploadFileMd5(UploadableFile uploadFile) {
        String filePath = uploadFile.getPath();
        return filePath == null ? null : FileUtils.getFileMd5(new File(filePath));
    }

    /**
     * Key under which the V2 init callback stores config.fileId for an upload id; for example, id
     * u1 gives u1_obj_key, and an empty id gives an empty key.
     */
    private String getStoreKeyForObjectKey(String uploadId) {
        if (!TextUtils.isEmpty(uploadId)) {
            return uploadId + "_obj_key";
        } else {
            return "";
        }

    }

    /**
     * Key of the cached token for an upload id; for example, u1 gives u1_token. An empty id gives
     * an empty key, which getToken and createAndPutHeaderToRequestV2 treat as no cached token.
     */
    private String getStoreKeyForToken(String uploadId) {
        if (!TextUtils.isEmpty(uploadId)) {
            return uploadId + "_token";
        } else {
            return "";
        }

    }


    /**
     * Returns false for an empty token, or when more than TIME_LEFT_FOR_UPLOAD of its stored
     * expiry remains. Expiry times live in the store's preferences under
     * the token string itself as the key. They are written by the init listener in putAsyncV2, and
     * 0 means no entry.
     */
    private boolean checkTokenExpired(String tokenFromLocalCache) {
        if (TextUtils.isEmpty(tokenFromLocalCache)) {
            OpenGlUtils.logInfo("Uploader-CosXmlUploader", "checkTokenValid, token is empty， can not check its expired");
            return false;
        }
        UploadDownloadStore store = UploadDownloadStore.getInstance();
        long expiredTime = store.prefs.getLong(tokenFromLocalCache, 0L);
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "checkTokenValid, expiredTime is " + expiredTime + " ," + "currentTime is " + System.currentTimeMillis());

        if (expiredTime != 0) {
            // a cached token counts as expired when no more than TIME_LEFT_FOR_UPLOAD remains
            long timeLeft = expiredTime - System.currentTimeMillis();
            // For example, an expiry 45 minutes ahead leaves 2,700,000 ms, more than 1,800,000, so
            // the token is still usable; at 30 minutes or less it is not.
            return timeLeft <= TIME_LEFT_FOR_UPLOAD;
        }
        // A missing expiry counts as expired, so a token cached without its expiry time is not
        // reused.
        return true;
    }

    /**
     * Resumable upload. Byte arrays go up in one put. Files go through a TransferManager given the
     * upload id stored for this file, and its init callback saves what a later run needs to
     * resume. Failures walk the service chain or fall back to putAsync, and every attempt runs as
     * a new task on uploadExecutor.
     */
    private void putAsyncV2(CosXmlSimpleService cosXmlService, UploaderResultListener resultListener) {
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putAsyncV2" + " config = " + gson.toJson(cosXmlService.getConfig()));
        uploadExecutor().execute(new ThreadNamingRunnable("cosxml_" + mFileType + "_" + config.fileId, PriorityLevel.NORMAL) {
            @Override
            public void execute() {
                try {
                    // Read once per attempt and used both for the chunk size and for the byte
                    // count passed to finishTiming.
                    long dataLength = getFinalDataLength();

                    // In-memory data has no resume state; it is sent with one blocking putObject
                    // call on this executor thread.
                    if (config.fileBytes != null) {
                        PutObjectRequest request = new PutObjectRequest(config.getBucket(), getFileName(config.filePath), config.fileBytes);
                        createAndPutHeaderToRequest(request, config);
                        // Checked after the request is built and before the timer starts, so a
                        // cancelled upload reports TIMEOUT or USER_CANCELLED without contacting
                        // the server.
                        if (isCanceled) {
                            if (resultListener != null) {
                                if (isTimeout) {
                                    resultListener.onFailed(String.valueOf(TIMEOUT.getCode()), TIMEOUT.getErrorMsg());
                                } else {
                                    resultListener.onFailed(String.valueOf(USER_CANCELLED.getCode()), USER_CANCELLED.getErrorMsg());
                                }
                            }
                            return;
                        }
                        UploadTimer.start(config, taskId);
                        CosXmlResult result = cosXmlService.putObject(request);
                        if (resultListener != null) {
                            // A null result is not reported as success. The put is repeated on the
                            // next service, and BAD_REQUEST is reported only once the chain is
                            // exhausted.
                            if (result != null) {
                                UploaderResult uploaderResult = new UploaderResult(result.httpCode, result.accessUrl, mCloudType.name().toLowerCase(Locale.getDefault()), config.getMasterCloudId(), config.getBucket(), config.getRegion(), config.bizCode, config.fileType);
                                uploaderResult.previewUrl = result.getHeader(ROS_PREVIEW_URL);
                                uploaderResult.staticUrl = result.getHeader(ROS_STATIC_URL);
                                uploaderResult.videoId = result.getHeader(ROS_VIDEO_ID);

                                resultListener.onSuccess(uploaderResult);
                            } else {
                                // The retry is scheduled as a new executor task. Returning here
                                // skips finishTiming, which the retry attempt records itself.
                                CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                                if (cosXmlService1 != null) {
                                    putAsyncV2(cosXmlService1, resultListener);
                                    return;
                                }
                                resultListener.onFailed(String.valueOf(BAD_REQUEST.getCode()), BAD_REQUEST.getErrorMsg());
                            }
                        }
                        // Runs even when there is no listener; a failed put records 0 bytes.
                        UploadTimer.finishTiming(config, taskId, result!=null, result==null?0: dataLength, isQuicService(cosXmlService));

                    } else {
                        TransferConfig.Builder transferBuilder = new TransferConfig.Builder()
                                .setForceSimpleUpload(false)
                                .setSliceSizeForUpload(IUploader.getChunkSize(dataLength))
                                .setDivisionForUpload(K_MEMORY_FOR_SLICE);

                        DataCollector.info("putAsyncV2" + " uploadFileMd5 is " + getUploadFileMd5(file));
                        // Lookup chain: the file key gives the stored upload id, that id gives
                        // keys for the object key and token, and the token key gives the cached
                        // token. With nothing stored, uploadId is null, both derived keys are
                        // empty, and the transfer starts a new upload.
                        String uploadIdKey = getStoreKeyForUploadId(config.getBucket(), file);
                        DataCollector.info("putAsyncV2" + " uploadIdKey is " + uploadIdKey);
                        String uploadId = UploadDownloadStore.getInstance().get(uploadIdKey);
                        DataCollector.info("putAsyncV2" + " uploadIdKey_uploadId is " + uploadId);
                        String uploadIdKey_objectKey = getStoreKeyForObjectKey(uploadId);
                        DataCollector.info("putAsyncV2" + " uploadObjectKey is " + uploadIdKey_objectKey);
                        String uploadIdKey_token = getStoreKeyForToken(uploadId);
                        DataCollector.info("putAsyncV2" + " uploadTokenKey is " + uploadIdKey_token);
                        String token = UploadDownloadStore.getInstance().get(uploadIdKey_token);

                        // An empty token counts as not expired, so a first run continues here. A
                        // stored token with 30 minutes or less left, or without a saved expiry,
                        // makes this method drop the resume entries for this file and restart
                        // through putAsync on the first service.
                        if (checkTokenExpired(token)) {
                            DataCollector.error("local token is expired, can not use putAsyncV2，fallback to putAsync");
                            UploadDownloadStore.getInstance().remove(uploadIdKey);
                            UploadDownloadStore.getInstance().remove(uploadIdKey_objectKey);
                            UploadDownloadStore.getInstance().remove(uploadIdKey_token);
                            UploadDownloadStore.getInstance().remove(token);
                            CosXmlSimpleService service = getCosXmlService(null);
                            if (service != null) {
                                putAsync(service, resultListener);
                                return;
                            }
                        }

                        // A new TransferManager for each attempt, bound to the service of this
                        // attempt.
                        TransferManager transferManager = new TransferManager(cosXmlService, transferBuilder.build());

                        // The token key from the lookup lets the header step attach the cached
                        // token when an earlier upload is being resumed.
                        final PutObjectRequest request = createRequestByFileV2(config, file, uploadIdKey_objectKey);
                        createAndPutHeaderToRequestV2(request, config, uploadIdKey_token);

                        if (isCanceled) {
                            if (resultListener != null) {
                                if (isTimeout) {
                                    resultListener.onFailed(String.valueOf(TIMEOUT.getCode()), TIMEOUT.getErrorMsg());
                                } else {
                                    resultListener.onFailed(String.valueOf(USER_CANCELLED.getCode()), USER_CANCELLED.getErrorMsg());
                                }
                            }
                            DataCollector.info("cancel called");
                            return;
                        }
                        UploadTimer.start(config, taskId);
                        // The stored id, or null, is passed to upload so the transfer manager can
                        // continue that multipart upload. The listeners are attached to the
                        // returned task afterwards.
                        task = transferManager.upload(request, uploadId);
                        // Runs when the multipart upload is initiated and records what a later run
                        // needs: the upload id under the file key, config.fileId under the object
                        // key, the token under the token key, and the token's expiry in the
                        // store's preferences keyed by the token string. fileId and the token
                        // entries are written only when non-empty.
                        task.setInitMultipleUploadListener(new InitMultipleUploadListener() {
                            @Override
                            public void onSuccess(InitiateMultipartUpload result) {
                                String uploadId = result.uploadId;
                                UploadDownloadStore.getInstance().put(uploadIdKey, uploadId);
                                DataCollector.info("putAsyncV2" + ", InitMultipleUpload success, save uploadId," + " store_key  is " + uploadIdKey + ", store_value is " + uploadId);

                                if (!TextUtils.isEmpty(config.fileId)) {
                                    UploadDownloadStore.getInstance().put(getStoreKeyForObjectKey(uploadId), config.fileId);
                                    DataCollector.info("putAsyncV2" + ", InitMultipleUpload success, save uploadObject," + " store_key  is " + getStoreKeyForObjectKey(uploadId) + ", store_value is " + config.fileId);
                                }

                                if (!TextUtils.isEmpty(config.getToken())) {
                                    UploadDownloadStore.getInstance().put(getStoreKeyForToken(uploadId), config.getToken());
                                    DataCollector.info("putAsyncV2" + ", InitMultipleUpload success, save token, store_key  is " + getStoreKeyForToken(uploadId));

                                    UploadDownloadStore store = UploadDownloadStore.getInstance();
                                    String configToken = config.getToken();
                                    long expiredTime = config.getExpiredTime();
                                    // commit writes the expiry before returning, while holding the
                                    // store's monitor.
                                    synchronized (store) {
                                        if (configToken != null) {
                                            store.prefs.edit().putLong(configToken, expiredTime).commit();
                                        }
                                    }
                                    DataCollector.info("putAsyncV2" + ", InitMultipleUpload success, save token expired time," + " expired time is " + config.getExpiredTime());
                                }
                            }
                        });


                        // Logs at most once per 3 seconds but forwards every callback to
                        // progressListener as progress / max; for example, 5,242,880 of 10,485,760
                        // bytes gives 0.5. Because the division is in float, a max of 0 yields NaN
                        // or infinity rather than an exception.
                        task.setCosXmlProgressListener(new CosXmlProgressListener() {
                            // Starts at 0, so the first callback is normally logged.
                            private long progressTs = 0;

                            @Override
                            public void onProgress(final long progress, final long max) {
                                if ((SystemClock.elapsedRealtime() - progressTs) > 3000L) {
                                    progressTs = SystemClock.elapsedRealtime();
                                    OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putAsyncV2" + " onProgress:" + progress + " target:" + max + progressListener);
                                    OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putAsyncV2" + " onProgress, percent is " + (float) progress / max + ", uploadId is " + task.getUploadId());
                                }
                                if (progressListener != null) {
                                    progressListener.onProgress((float) progress / max);
                                }
                            }
                        });

                        // On success, timing records the full data length. Every resume entry for
                        // this file is then removed, so the next upload of it starts fresh.
                        task.setCosXmlResultListener(new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                UploadTimer.finishTiming(config, taskId, true, dataLength, isQuicService(cosXmlService));
                                OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putAsyncV2" + " setCosXmlResultListener onSuccess");
                                if (resultListener != null && result != null) {
                                    UploaderResult uploaderResult = new UploaderResult(result.httpCode, result.accessUrl, mCloudType.name().toLowerCase(Locale.getDefault()), config.getMasterCloudId(), config.getBucket(), config.getRegion(), config.bizCode, config.fileType);
                                    uploaderResult.previewUrl = result.getHeader(ROS_PREVIEW_URL);
                                    uploaderResult.staticUrl = result.getHeader(ROS_STATIC_URL);
                                    uploaderResult.videoId = result.getHeader(ROS_VIDEO_ID);
                                    resultListener.onSuccess(uploaderResult);
                                }

                                OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putAsyncV2" + " onSuccess called, clear uploadIdKey");

                                UploadDownloadStore.getInstance().remove(uploadIdKey);
                                UploadDownloadStore.getInstance().remove(uploadIdKey_objectKey);
                                UploadDownloadStore.getInstance().remove(uploadIdKey_token);
                                UploadDownloadStore.getInstance().remove(token);
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serverException) {
                                DataCollector.error("putAsyncV2" + " onFail() called with: request = [" + request + "], clientException = [" + clientException + "], serverException = [" + serverException + "]");
                                String errorCode = "";
                                if (serverException != null) {
                                    errorCode = String.valueOf(serverException.getErrorCode());
                                } else {
                                    errorCode = String.valueOf(clientException.errorCode);
                                }

                                String errorMessage = "";
                                if (serverException != null) {
                                    errorMessage = serverException.getErrorMessage();
                                } else {
                                    errorMessage = clientException.getMessage();
                                }

                                DataCollector.error("putAsyncV2" + " onFail: errorCode:" + errorCode + ", errorMessage:" + errorMessage);

                                if (serverException == null && clientException.errorCode == ClientErrorCode.USER_CANCELLED.getCode()) {
                                    DataCollector.info("cancel by user, errorCode is " + clientException.errorCode + ", clear uploadId");
                                    UploadDownloadStore.getInstance().remove(uploadIdKey);
                                } else if (serverException == null && clientException.errorCode == ClientErrorCode.INTERNAL_ERROR.getCode() && checkConnectFail(errorMessage)) {
                                    CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                                    if (cosXmlService1 != null) {
                                        DataCollector.error("putAsyncV2" + " onFail: connection fail, try again");
                                        putAsyncV2(cosXmlService1, resultListener);
                                        return;
                                    }
                                } else {
                                    //fallback to v1 putAsync
                                    CosXmlSimpleService cosXmlService1 = getCosXmlService(null);
                                    if (cosXmlService1 != null) {
                                        DataCollector.error("putAsyncV2" + " onFail: downgrade to putAsync invoked again");
                                        putAsync(cosXmlService1, resultListener);
                                        return;
                                    }
                                }
                                // Reached for a user cancel, or when no further service is
                                // available; timing records 0 bytes.
                                UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                                if (resultListener != null) {
                                    resultListener.onFailed(errorCode, errorMessage);
                                }
                            }
                        });
                    }

                } catch (CosXmlClientException clientException) {
                    // Exceptions thrown while building or sending (header setup, putObject,
                    // TransferManager) retry V2 on the next service. Only an exhausted chain
                    // closes the timing and reports the failure.
                    CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                    if (cosXmlService1 != null) {
                        putAsyncV2(cosXmlService1, resultListener);
                    } else {
                        UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                        OpenGlUtils.logUploadError(null, clientException);
                        if (resultListener != null) {
                            resultListener.onFailed(String.valueOf(clientException.errorCode), clientException.getMessage());
                        }
                    }
                } catch (CosXmlServiceException cosXmlServiceException) {
                    CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                    if (cosXmlService1 != null) {
                        putAsyncV2(cosXmlService1, resultListener);
                    } else {
                        UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                        OpenGlUtils.logUploadError(null, cosXmlServiceException);
                        if (resultListener != null) {
                            // Service exceptions report the HTTP status code rather than the
                            // service's error code string.
                            resultListener.onFailed(String.valueOf(cosXmlServiceException.getStatusCode()), cosXmlServiceException.getMessage());
                        }
                    }
                } catch (Exception unknownException) {
                    CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                    if (cosXmlService1 != null) {
                        putAsyncV2(cosXmlService1, resultListener);
                    } else {
                        UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                        OpenGlUtils.logUploadError(null, unknownException);
                        if (resultListener != null) {
                            // The message is the fixed prefix QCloud_Unknown_Error followed by the
                            // exception message.
                            resultListener.onFailed(String.valueOf(ClientErrorCode.UNKNOWN.getCode()), "QCloud_Unknown_Error" + unknownException.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * V1 transfer. It shares the byte put and cancel steps with putAsyncV2, but keys its resume
     * state with getKey, saves the upload id from a progress callback, and on any failure only
     * walks the service chain, with no fallback to another version.
     */
    private void putAsync(CosXmlSimpleService cosXmlService, UploaderResultListener resultListener) {
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putAsync" + " config = " + gson.toJson(cosXmlService.getConfig()));
        uploadExecutor().execute(new ThreadNamingRunnable("cosxml_" + mFileType + "_" + config.fileId, PriorityLevel.NORMAL) {
            @Override
            public void execute() {
                try {
                    long dataLength = getFinalDataLength();
                    if (config.fileBytes != null) {
                        PutObjectRequest request = new PutObjectRequest(config.getBucket(), getFileName(config.filePath), config.fileBytes);
                        createAndPutHeaderToRequest(request, config);
                        if (isCanceled) {
                            if (resultListener != null) {
                                if (isTimeout) {
                                    resultListener.onFailed(String.valueOf(TIMEOUT.getCode()), TIMEOUT.getErrorMsg());
                                } else {
                                    resultListener.onFailed(String.valueOf(USER_CANCELLED.getCode()), USER_CANCELLED.getErrorMsg());
                                }
                            }
                            return;
                        }
                        UploadTimer.start(config, taskId);
                        CosXmlResult result = cosXmlService.putObject(request);
                        if (resultListener != null) {
                            if (result != null) {
                                UploaderResult uploaderResult = new UploaderResult(result.httpCode, result.accessUrl, mCloudType.name().toLowerCase(Locale.getDefault()), config.getMasterCloudId(), config.getBucket(), config.getRegion(), config.bizCode, config.fileType);
                                uploaderResult.previewUrl = result.getHeader(ROS_PREVIEW_URL);
                                uploaderResult.staticUrl = result.getHeader(ROS_STATIC_URL);
                                uploaderResult.videoId = result.getHeader(ROS_VIDEO_ID);
                                resultListener.onSuccess(uploaderResult);
                            } else {
                                CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                                if (cosXmlService1 != null) {
                                    putAsync(cosXmlService1, resultListener);
                                    return;
                                }
                                resultListener.onFailed(String.valueOf(BAD_REQUEST.getCode()), BAD_REQUEST.getErrorMsg());
                            }
                        }
                        UploadTimer.finishTiming(config, taskId, result != null, result==null?0: dataLength, isQuicService(cosXmlService));

                    } else {
                        TransferConfig.Builder transferBuilder = new TransferConfig.Builder()
                                .setForceSimpleUpload(false)
                                .setSliceSizeForUpload(IUploader.getChunkSize(dataLength))
                                .setDivisionForUpload(K_MEMORY_FOR_SLICE);
                        TransferManager transferManager = new TransferManager(cosXmlService, transferBuilder.build());
                        final PutObjectRequest request = createRequestByFile(config, file);
                        createAndPutHeaderToRequest(request, config);

                        // The key includes the chunk size, so a stored id is reused only with the
                        // same part size; the key is null when the file is missing.
                        String uploadKey = getKey(config.getBucket(), getFileName(config.filePath), file, IUploader.getChunkSize(dataLength));
                        String uploadId = UploadDownloadStore.getInstance().get(uploadKey);

                        if (isCanceled) {
                            if (resultListener != null) {
                                if (isTimeout) {
                                    resultListener.onFailed(String.valueOf(TIMEOUT.getCode()), TIMEOUT.getErrorMsg());
                                } else {
                                    resultListener.onFailed(String.valueOf(USER_CANCELLED.getCode()), USER_CANCELLED.getErrorMsg());
                                }
                            }
                            return;
                        }
                        UploadTimer.start(config, taskId);
                        // A stored id, or null, lets the transfer manager continue an earlier
                        // multipart upload.
                        task = transferManager.upload(request, uploadId);
                        task.setCosXmlProgressListener(new CosXmlProgressListener() {
                            private long progressTs = 0;

                            @Override
                            public void onProgress(final long progress, final long max) {
                                // Logging is throttled to once per 5 seconds; the store check and
                                // progress forwarding run on every callback.
                                if ((SystemClock.elapsedRealtime() - progressTs) > 5000L) {
                                    progressTs = SystemClock.elapsedRealtime();
                                    OpenGlUtils.logInfo("Uploader-CosXmlUploader", "onProgress:" + progress + " target:" + max + progressListener);
                                }
                                //v1, save uploadId
                                if (UploadDownloadStore.getInstance().get(uploadKey) == null) {
                                    // Saves the task's upload id while no entry exists and never
                                    // overwrites it, so a resume id exists only after the transfer
                                    // has reported progress.
                                    UploadDownloadStore.getInstance().put(uploadKey, task.getUploadId());
                                }

                                if (progressListener != null) {
                                    progressListener.onProgress((float) progress / max);
                                }

                            }
                        });

                        task.setCosXmlResultListener(new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                UploadTimer.finishTiming(config, taskId, true, dataLength, isQuicService(cosXmlService));
                                OpenGlUtils.logInfo("Uploader-CosXmlUploader", "setCosXmlResultListener onSuccess");
                                if (resultListener != null && result != null) {
                                    UploaderResult uploaderResult = new UploaderResult(result.httpCode, result.accessUrl, mCloudType.name().toLowerCase(Locale.getDefault()), config.getMasterCloudId(), config.getBucket(), config.getRegion(), config.bizCode, config.fileType);
                                    uploaderResult.previewUrl = result.getHeader(ROS_PREVIEW_URL);
                                    uploaderResult.staticUrl = result.getHeader(ROS_STATIC_URL);
                                    uploaderResult.videoId = result.getHeader(ROS_VIDEO_ID);
                                    resultListener.onSuccess(uploaderResult);
                                }
                                // Removing the key makes the next upload of the same unchanged
                                // file start a new multipart upload.
                                UploadDownloadStore.getInstance().remove(uploadKey);
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                // Every failure, whatever its cause, first moves to the next
                                // service; timing and the listener are reached only once the chain
                                // is exhausted.
                                CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                                if (cosXmlService1 != null) {
                                    putAsync(cosXmlService1, resultListener);
                                    return;
                                }
                                UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));

                                if (resultListener != null) {
                                    String errorCode = "";
                                    if (serviceException != null) {
                                        errorCode = String.valueOf(serviceException.getErrorCode());
                                    } else {
                                        errorCode = String.valueOf(clientException.errorCode);
                                    }

                                    String errorMessage = "";
                                    if (serviceException != null) {
                                        errorMessage = serviceException.getErrorMessage();
                                    } else {
                                        errorMessage = clientException.getMessage();
                                    }

                                    // The stored id is removed on user cancellation, and only when
                                    // a listener is set; other failures keep it so a later run can
                                    // resume.
                                    if (serviceException == null && clientException.errorCode == ClientErrorCode.USER_CANCELLED.getCode()) {
                                        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "cancel by user");
                                        UploadDownloadStore.getInstance().remove(uploadKey);
                                    }
                                    OpenGlUtils.logDebug("Uploader-CosXmlUploader", "onFail:" + errorCode + " errorMessage:" + errorMessage);
                                    resultListener.onFailed(errorCode, errorMessage);
                                }
                            }
                        });
                    }

                } catch (CosXmlClientException clientException) {
                    CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                    if (cosXmlService1 != null) {
                        putAsync(cosXmlService1, resultListener);
                    } else {
                        UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                        OpenGlUtils.logUploadError(null, clientException);
                        if (resultListener != null) {
                            resultListener.onFailed(String.valueOf(clientException.errorCode), clientException.getMessage());
                        }
                    }
                } catch (CosXmlServiceException cosXmlServiceException) {
                    CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                    if (cosXmlService1 != null) {
                        putAsync(cosXmlService1, resultListener);
                    } else {
                        UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                        OpenGlUtils.logUploadError(null, cosXmlServiceException);
                        if (resultListener != null) {
                            resultListener.onFailed(String.valueOf(cosXmlServiceException.getStatusCode()), cosXmlServiceException.getMessage());
                        }
                    }
                } catch (Exception unknownException) {
                    CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                    if (cosXmlService1 != null) {
                        putAsync(cosXmlService1, resultListener);
                    } else {
                        UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                        OpenGlUtils.logUploadError(null, unknownException);
                        if (resultListener != null) {
                            resultListener.onFailed(String.valueOf(ClientErrorCode.UNKNOWN.getCode()), "QCloud_Unknown_Error" + unknownException.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Blocking single put with no cancel check. Byte data uses config.fileId as the object key,
     * unlike the async paths, which use getFileName(config.filePath). Each failure recurses on the
     * next service and restarts the timer. An exhausted chain throws the Robuster exception that
     * matches the SDK exception.
     */
    private UploaderResult putSync(CosXmlSimpleService cosXmlService) throws RobusterServiceException, RobusterClientException {
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putSync" + " config = " + gson.toJson(cosXmlService.getConfig()));
        UploadTimer.start(config, taskId);
        long dataLength = getFinalDataLength();

        PutObjectRequest request;
        if (config.fileBytes != null) {
            request = new PutObjectRequest(config.getBucket(), config.fileId, config.fileBytes);
        } else {
            request = createRequestByFile(config, file);
        }
        // Header setup sits inside the try, so its client exception also moves the upload on to
        // the next service.
        try {
            createAndPutHeaderToRequest(request, config);
            CosXmlResult result = cosXmlService.putObject(request);
            UploaderResult uploaderResult = new UploaderResult(result.httpCode, result.accessUrl, mCloudType.name().toLowerCase(Locale.getDefault()), config.getMasterCloudId(), config.getBucket(), config.getRegion(), config.bizCode, config.fileType);
            uploaderResult.previewUrl = result.getHeader(ROS_PREVIEW_URL);
            uploaderResult.staticUrl = result.getHeader(ROS_STATIC_URL);
            uploaderResult.videoId = result.getHeader(ROS_VIDEO_ID);
            UploadTimer.finishTiming(config, taskId, true, dataLength,isQuicService(cosXmlService));
            return uploaderResult;
        } catch (CosXmlClientException clientException) {

            // Client failures keep their SDK error code; service failures below keep only the HTTP
            // message.
            CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
            if (cosXmlService1 == null) {
                UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                throw new RobusterClientException(clientException.errorCode, clientException.getMessage());
            } else {
                return putSync(cosXmlService1);
            }
        } catch (CosXmlServiceException cosXmlServiceException) {
            CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
            if (cosXmlService1 == null) {
                UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                throw new RobusterServiceException(cosXmlServiceException.getHttpMessage());
            } else {
                return putSync(cosXmlService1);
            }
        }
    }

    /**
     * Returns the service after the given one, or the first service for null. With QUIC on: null
     * to QUIC, QUIC to TCP, TCP to backup QUIC, backup QUIC to null. With QUIC off: null to TCP,
     * anything else to null. A null result ends every retry loop in this class.
     */
    private CosXmlSimpleService getCosXmlService(CosXmlSimpleService conCosXmlService) {
        if (!isQuicEnable()) {  //纯tcp
            if (conCosXmlService == null) {
                return getTcpCosService();
            }
            return null;
        } else {                //总是先quic再tcp
            if (conCosXmlService == null) {
                return getQuicCosService();
            }
            // Each comparison calls a getter, which builds that service if it does not exist yet.
            if (conCosXmlService == getQuicCosService()) {
                return getTcpCosService();
            }
            if (conCosXmlService == getTcpCosService()) {
                return getBackupQuicCosService();
            }
            return null;
        }
    }

    /**
     * Asks the service for a multipart upload id, using the same bucket and object key
     * (getFileName of config.filePath) that the part and complete requests use. Failures walk the
     * service chain, and the listener hears of a failure only once the chain is exhausted.
     */
    private void initMultiUpload(CosXmlSimpleService cosXmlService) {
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "initMultiUpload" + " config = " + gson.toJson(cosXmlService.getConfig()));
        InitMultipartUploadRequest initMultipartUploadRequest = new InitMultipartUploadRequest(config.getBucket(), getFileName(config.filePath));
        cosXmlService.initMultipartUploadAsync(initMultipartUploadRequest, new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                if (cosXmlService1 != null) {
                    initMultiUpload(cosXmlService1);
                    return;
                }
                // After a cancel or timeout the listener gets the once-only cancel or timeout
                // report instead of the init error.
                if (multiUploadListener != null) {
                    if (isCanceled) {
                        if (isTimeout) {
                            handleTimeoutCallbackForMultiUpload();
                        } else {
                            handleCancelCallbackForMultiUpload();
                        }
                        return;
                    }
                    String errCode;
                    String errMsg;
                    if (serviceException != null) {
                        errCode = serviceException.getErrorCode();
                        errMsg = serviceException.getErrorMessage();
                    } else if (clientException != null) {
                        errCode = String.valueOf(clientException.errorCode);
                        errMsg = clientException.getMessage();
                    } else {
                        errCode = "unknown_init";
                        errMsg = "unknown_init";
                    }
                    multiUploadListener.onInitFailed(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The id is stored before the listener check, so it is kept even when no listener
                // is set or the upload was cancelled.
                multiUploadId = ((InitMultipartUploadResult) result).initMultipartUpload.uploadId;
                if (multiUploadListener != null) {
                    if (isCanceled) {
                        if (isTimeout) {
                            handleTimeoutCallbackForMultiUpload();
                        } else {
                            handleCancelCallbackForMultiUpload();
                        }
                        return;
                    }
                    multiUploadListener.onInitSuccess();
                }
            }
        });

    }

    /**
     * Both handlers send MULTI_UPLOAD_USER_CANCELLED in the part slot and differ only in the error
     * code and message. markCancelCallback lets only the first report, across init, parts and
     * completion, reach the listener. Every caller checks multiUploadListener for null first.
     */
    private void handleCancelCallbackForMultiUpload() {
        if (markCancelCallback()) {
            OpenGlUtils.logInfo("Uploader-UploadFlowMulti", "handleCancelCallbackForMultiUpload");
            multiUploadListener.onFailed(MULTI_UPLOAD_USER_CANCELLED, String.valueOf(USER_CANCELLED.getCode()), USER_CANCELLED.getErrorMsg());
        }
    }

    /**
     * Timeout variant. It shares the once-only flag with the cancel handler, so a timeout after a
     * cancel report is not sent.
     */
    private void handleTimeoutCallbackForMultiUpload() {
        if (markCancelCallback()) {
            OpenGlUtils.logInfo("Uploader-UploadFlowMulti", "handleTimeoutCallbackForMultiUpload");
            multiUploadListener.onFailed(MULTI_UPLOAD_USER_CANCELLED, String.valueOf(TIMEOUT.getCode()), TIMEOUT.getErrorMsg());
        }
    }

    /**
     * Test-and-set under the instance lock: true for the first caller, false for every later one.
     */
    private synchronized boolean markCancelCallback() {
        if (cancelIsCallback) {
            return false;
        }
        cancelIsCallback = true;
        return true;
    }

    /**
     * Uploads one part, read from config.filePath at the given offset and length, as its own
     * executor task under the current multiUploadId. Failures repeat the same part on the next
     * service; success reports the part number and eTag.
     */
    private void putPartAsync(final CosXmlSimpleService cosXmlService, final MultiUploadParam multiUploadParam) {

        uploadExecutor().execute(new ThreadNamingRunnable("cosxml_" + mFileType + "_" + config.fileId, PriorityLevel.NORMAL) {
            @Override
            public void execute() {
                // Checked before the timer starts, so a cancelled part sends nothing.
                if (isCanceled) {
                    if (multiUploadListener != null) {
                        if (isTimeout) {
                            handleTimeoutCallbackForMultiUpload();
                        } else {
                            handleCancelCallbackForMultiUpload();
                        }
                    }
                    return;
                }
                UploadTimer.start(config, taskId);
                String bucket = config.getBucket();
                String srcPath = config.filePath;
                String objectKey = getFileName(srcPath);
                int partNum = multiUploadParam.getPartNum();
                long offset = multiUploadParam.getPartOffset();
                long length = multiUploadParam.getPartLength();


                OpenGlUtils.logInfo("Uploader-CosXmlUploader", "putPartAsync" + " srcPath: " + srcPath
                        + ", partNum: " + partNum
                        + ", partOffset: " + offset
                        + ", partLength: " + length);

                // multiUploadId is set only by a successful init, so a part sent before that
                // carries whatever value the field holds at the time.
                UploadPartRequest request =
                        new UploadPartRequest(bucket, objectKey, partNum, srcPath,
                                offset, length, multiUploadId);
                cosXmlService.uploadPartAsync(request, new CosXmlResultListener() {
                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                        CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                        if (cosXmlService1 != null) {
                            putPartAsync(cosXmlService1, multiUploadParam);
                            return;
                        }
                        // Timing is closed only once the chain is exhausted; the reported part
                        // number is read back from the request.
                        UploadTimer.finishTiming(config, taskId, false, 0, isQuicService(cosXmlService));
                        if (multiUploadListener != null) {
                            if (isCanceled) {
                                if (isTimeout) {
                                    handleTimeoutCallbackForMultiUpload();
                                } else {
                                    handleCancelCallbackForMultiUpload();
                                }
                                return;
                            }
                            int partNum = ((UploadPartRequest) request).getPartNumber();
                            String errCode;
                            String errMsg;
                            if (serviceException != null) {
                                errCode = serviceException.getErrorCode();
                                errMsg = serviceException.getErrorMessage();
                            } else if (clientException != null) {
                                errCode = String.valueOf(clientException.errorCode);
                                errMsg = clientException.getMessage();
                            } else {
                                errCode = "unknown";
                                errMsg = "unknown";
                            }
                            multiUploadListener.onFailed(partNum, errCode, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        // Timing counts only this part's length.
                        UploadTimer.finishTiming(config, taskId, true, length, isQuicService(cosXmlService));

                        if (multiUploadListener != null) {
                            if (isCanceled) {
                                if (isTimeout) {
                                    handleTimeoutCallbackForMultiUpload();
                                } else {
                                    handleCancelCallbackForMultiUpload();
                                }
                                return;
                            }
                            String eTag = ((UploadPartResult) result).eTag;
                            int partNum = ((UploadPartRequest) request).getPartNumber();
                            multiUploadListener.onPartSuccess(partNum, eTag);
                        }
                    }
                });
            }
        });
    }

    /**
     * Completes the multipart upload with the collected part eTags. It reports the final result
     * through onSuccess, or MULTI_UPLOAD_FAIL_CODE through onFailed once every service has failed.
     */
    private void completeMultiUpload(final CosXmlSimpleService cosXmlService, Map<Integer, String> partNumAndEtag) {
        OpenGlUtils.logInfo("Uploader-CosXmlUploader", "completeMultiUpload" + " config = " + gson.toJson(cosXmlService.getConfig()));
        // Taken per call, and each retry calls this method again, so completeReqCost covers only
        // the attempt that succeeded.
        final long startReqTs = System.currentTimeMillis();
        CompleteMultiUploadRequest completeMultiUploadRequest =
                new CompleteMultiUploadRequest(config.getBucket(), getFileName(config.filePath),
                        multiUploadId, partNumAndEtag);
        cosXmlService.completeMultiUploadAsync(completeMultiUploadRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                if (multiUploadListener != null) {
                    if (isCanceled) {
                        if (isTimeout) {
                            handleTimeoutCallbackForMultiUpload();
                        } else {
                            handleCancelCallbackForMultiUpload();
                        }
                        return;
                    }
                    UploaderResult uploaderResult = new UploaderResult(result.httpCode, result.accessUrl, mCloudType.name().toLowerCase(Locale.getDefault()), config.getMasterCloudId(), config.getBucket(), config.getRegion(), config.bizCode, config.fileType);
                    uploaderResult.previewUrl = result.getHeader(ROS_PREVIEW_URL);
                    uploaderResult.staticUrl = result.getHeader(ROS_STATIC_URL);
                    uploaderResult.videoId = result.getHeader(ROS_VIDEO_ID);
                    uploaderResult.completeReqCost = System.currentTimeMillis() - startReqTs;
                    multiUploadListener.onSuccess(uploaderResult);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                CosXmlSimpleService cosXmlService1 = getCosXmlService(cosXmlService);
                if (cosXmlService1 != null) {
                    completeMultiUpload(cosXmlService1, partNumAndEtag);
                    return;
                }
                if (multiUploadListener != null) {
                    if (isCanceled) {
                        if (isTimeout) {
                            handleTimeoutCallbackForMultiUpload();
                        } else {
                            handleCancelCallbackForMultiUpload();
                        }
                        return;
                    }
                    String errCode;
                    String errMsg;
                    if (serviceException != null) {
                        errCode = serviceException.getErrorCode();
                        errMsg = serviceException.getErrorMessage();
                    } else if (clientException != null) {
                        errCode = String.valueOf(clientException.errorCode);
                        errMsg = clientException.getMessage();
                    } else {
                        errCode = "unknown_complete";
                        errMsg = "unknown_complete";
                    }
                    multiUploadListener.onFailed(MULTI_UPLOAD_FAIL_CODE, errCode, errMsg);
                }
            }
        });
    }

    /**
     * True when the file can be opened and read. An empty file also counts, because read then
     * returns -1 without throwing. Any Throwable, including one from a null path, gives false, and
     * the stream is closed in every case.
     */
    private boolean isAccesseble(String filePath) {
        FileInputStream is = null;
        try {
            File file = new File(filePath);
            is = new FileInputStream(file);
            byte[] buffer = new byte[1];
            is.read(buffer);
            return true;
        } catch (Throwable e) {
            AppLog.logDebug(TAG, "isAccesseble " + filePath + "false");
            int e1 = UploadErrorCode.INTERNAL_ERROR.getCode();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {

                }
            }
        }
        return false;
    }
}
