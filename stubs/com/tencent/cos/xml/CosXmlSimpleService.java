// Stands in for CosXmlSimpleService of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served). Nothing is
// sent to a COS server: an upload writes the object to a local folder under the app's files dir
// ("cos/<bucket>/<key>") and answers with that file's path as its access URL; multipart parts are kept beside it
// until the upload is completed. Credentials are still fetched from the provider, so an invalid token still fails.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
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
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All async calls run one at a time, in the order they were sent, on one shared daemon thread, and
 * each answers through its listener: a client error for credential, argument or I/O failures, and
 * a service error for an unknown upload id. putObject runs on the caller's thread.
 */
public class CosXmlSimpleService {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cos-stub");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;
    private final Map<String, String[]> customDns = new ConcurrentHashMap<>();

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    /**
     * Only the kept config is swapped; no network client is rebuilt, as nothing here goes over the
     * network.
     */
    public void setNetworkClient(CosXmlServiceConfig config) {
        this.config = config;
    }

    /**
     * The entries are kept but nothing reads them, so they change no host lookup, unlike the SDK,
     * where they feed the HTTP client's DNS resolution.
     */
    public void addCustomerDNS(String host, String[] ips) throws CosXmlClientException {
        if (host == null || ips == null || ips.length == 0) {
            throw new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(), "invalid dns entry for " + host);
        }
        customDns.put(host, ips);
    }

    public CosXmlResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        checkCredentials();
        File target = objectFile(request);
        try {
            InputStream in;
            if (request.data != null) {
                in = new java.io.ByteArrayInputStream(request.data);
            } else if (request.srcPath != null) {
                in = new FileInputStream(request.srcPath);
            } else if (request.uri != null) {
                in = context.getContentResolver().openInputStream(request.uri);
                if (in == null) throw new IOException("can't open " + request.uri);
            } else {
                throw new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(), "no data to put");
            }
            try (InputStream source = in; OutputStream out = new FileOutputStream(target)) {
                copy(source, out);
            }
        } catch (IOException e) {
            throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), e);
        }
        CosXmlResult result = new CosXmlResult();
        result.httpCode = 200;
        result.accessUrl = target.getAbsolutePath();
        return result;
    }

    public void initMultipartUploadAsync(InitMultipartUploadRequest request, CosXmlResultListener listener) {
        EXECUTOR.execute(() -> {
            try {
                checkCredentials();
                InitMultipartUploadResult result = new InitMultipartUploadResult();
                InitiateMultipartUpload upload = new InitiateMultipartUpload();
                upload.bucket = request.getBucket();
                upload.key = request.getCosPath();
                upload.uploadId = UUID.randomUUID().toString().replace("-", "");
                if (!partsDir(request.getBucket(), upload.uploadId).mkdirs()) {
                    throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), "can't create parts folder");
                }
                result.httpCode = 200;
                result.initMultipartUpload = upload;
                listener.onSuccess(request, result);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
            }
        });
    }

    public void uploadPartAsync(UploadPartRequest request, CosXmlResultListener listener) {
        EXECUTOR.execute(() -> {
            try {
                checkCredentials();
                File dir = partsDir(request.getBucket(), request.uploadId);
                if (request.uploadId == null || !dir.isDirectory()) {
                    throw new CosXmlServiceException("NoSuchUpload: " + request.uploadId);
                }
                File part = new File(dir, String.valueOf(request.getPartNumber()));
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                try (RandomAccessFile in = new RandomAccessFile(request.srcPath, "r");
                     OutputStream out = new FileOutputStream(part)) {
                    in.seek(request.fileOffset);
                    byte[] buffer = new byte[8192];
                    long left = request.fileContentLength;
                    while (left > 0) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) break;
                        out.write(buffer, 0, n);
                        md5.update(buffer, 0, n);
                        left -= n;
                    }
                }
                UploadPartResult result = new UploadPartResult();
                result.httpCode = 200;
                result.eTag = String.format("%032x", new BigInteger(1, md5.digest()));
                listener.onSuccess(request, result);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
            } catch (Exception e) {
                listener.onFail(request, new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), e), null);
            }
        });
    }

    public void completeMultiUploadAsync(CompleteMultiUploadRequest request, CosXmlResultListener listener) {
        EXECUTOR.execute(() -> {
            try {
                checkCredentials();
                File dir = partsDir(request.getBucket(), request.uploadId);
                if (request.uploadId == null || !dir.isDirectory()) {
                    throw new CosXmlServiceException("NoSuchUpload: " + request.uploadId);
                }
                File target = objectFile(request);
                try (OutputStream out = new FileOutputStream(target)) {
                    // The ETags in the request are never compared with the stored parts, whereas
                    // COS rejects a completion whose ETags don't match the uploaded parts.
                    for (Integer partNumber : request.partNumberAndETag.keySet()) {
                        try (InputStream in = new FileInputStream(new File(dir, String.valueOf(partNumber)))) {
                            copy(in, out);
                        }
                    }
                }
                File[] parts = dir.listFiles();
                if (parts != null) for (File f : parts) f.delete();
                dir.delete();
                CosXmlResult result = new CosXmlResult();
                result.httpCode = 200;
                result.accessUrl = target.getAbsolutePath();
                listener.onSuccess(request, result);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
            } catch (IOException e) {
                listener.onFail(request, new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), e), null);
            }
        });
    }

    private void checkCredentials() throws CosXmlClientException {
        if (credentialProvider == null) return;
        try {
            credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(ClientErrorCode.INVALID_ARGUMENT.getCode(), e);
        }
    }

    private File bucketDir(String bucket) {
        return new File(new File(context.getFilesDir(), "cos"), bucket == null ? "default" : bucket);
    }

    private File partsDir(String bucket, String uploadId) {
        return new File(new File(bucketDir(bucket), ".multipart"), String.valueOf(uploadId));
    }

    private File objectFile(CosXmlRequest request) throws CosXmlClientException {
        String key = request.getCosPath() == null ? UUID.randomUUID().toString() : request.getCosPath();
        File target = new File(bucketDir(request.getBucket()), key);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), "can't create " + parent);
        }
        return target;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Runs a task on the service's worker thread; the transfer manager's uploads run there. */
    public void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
