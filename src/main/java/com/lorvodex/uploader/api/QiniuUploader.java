/*
 * Uploads a byte array or file path to Qiniu storage through the SDK's UploadManager. The
 * constructor builds the SDK configuration: chunk size from the data length, a resumable-upload
 * recorder in the temp directory, one fixed upload host and the HTTPS flag. It also builds the
 * per-upload options, which carry the MIME type, forward progress and check isCanceled for
 * cancellation. putAsync and putSync time each upload with UploadTimer, keyed by this instance's
 * taskId, and report success as an UploaderResult. The multipart methods are empty here.
 */
package com.lorvodex.uploader.api;

import android.text.TextUtils;

import app.utils.OpenGlUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.Dns;
import com.qiniu.android.http.DnsPrefetcher;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.lorvodex.robuster.exception.RobusterClientException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import mime.MimeTypes;

import util.BuilderAppender;

import upload.UploadTimer;

import errors.UploadErrorCode;

public class QiniuUploader extends IUploader {

  private final static String TAG = "QiniuUploader";
  private Configuration qiniuConfig;
  private UploadOptions qiniuUploadOptions;
  private UploadManager qiniuUploadManager;
  /**
   * A random id per instance that links the UploadTimer start and finish calls for this uploader.
   */
  private final String taskId = UUID.randomUUID().toString();

  public QiniuUploader(MixedToken config, UploadableFile file, CloudType cloudType, UploadConfig uploadConfig) {
    super(config, cloudType, file, uploadConfig);
    isCanceled = false;
    // If the configuration cannot be built, the manager stays null. Any exception in the try below
    // is only logged, and whatever was not yet assigned stays null.
    qiniuConfig = generateQiniuConfig();
    if (qiniuConfig != null) {
      try {
        qiniuUploadManager = new UploadManager(qiniuConfig, 2);
        qiniuUploadOptions = getQiniuUploadOptions(this.config);
      } catch (Exception tr) {
        OpenGlUtils.logUploadError(null, tr);
      }
    }
  }

  @Override
  public void cancel() {
    super.cancel();
    // Logs the flag after super.cancel has set it.
    BuilderAppender.appendAndLog(new StringBuilder("cancel qiniu uploader "), isCanceled, TAG);
  }

  /**
   * Passes the numeric code to the listener as a string, when a listener is set, and always logs
   * the code and message.
   */
  private void reportErrorMessage(UploaderResultListener listener, int errorCode, String errorMsg) {
    if (listener != null) {
      listener.onFailed(String.valueOf(errorCode), errorMsg);
    }
    OpenGlUtils.logInfo("Uploader-QiniuUploader", errorCode + " ," + errorMsg);
  }

  private String formatError(int statusCode, String reqId, JSONObject res) {
    String errRes = "";
    if (res != null) {
      errRes = res.toString();
    }
    // A null response leaves the res part empty, for example "statusCode 401, reqId r1,res ".
    return String.format("statusCode %s, reqId %s,res %s", statusCode, reqId, errRes);
  }

  private Configuration generateQiniuConfig() {
    try {
      String tempFileName = "qiuniu_tmp";
      // The temp file is created only to learn the temp directory path and is then deleted. That
      // directory becomes the recorder's storage for resumable-upload records.
      File tempFile = File.createTempFile(tempFileName, ".tmp");
      String recorderKey = tempFile.getParentFile().getAbsolutePath();
      tempFile.delete();
      long contentLength = getFinalDataLength();
      Configuration configuration = new Configuration
          .Builder()
          .chunkSize(IUploader.getChunkSize(contentLength))
          .recorder(new FileRecorder(recorderKey), new KeyGenerator() {
            @Override public String gen(String key, File file) {
              // The record key joins the SDK key, the token's chunkSize, a separator and the
              // reversed absolute path. The same file uploaded with a different chunk size
              // therefore gets its own record.
              return key + config.chunkSize + "_._" +
                  new StringBuffer(file.getAbsolutePath()).reverse();
            }
          })
          .zone(new FixedZone(new String[] {config.getAddress()}))
          .chunkSize(IUploader.getChunkSize(contentLength))
          .useHttps(RobusterConfiguration.INSTANCE.isHttps())
          .build();
      return configuration;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Length of the in-memory bytes when present, otherwise of the file at filePath. Any exception,
   * such as a null path, gives 0, which makes getChunkSize choose 1 MiB.
   */
  private long getFinalDataLength() {
    try {
      long fileLength;
      byte[] fileBytes = config.fileBytes;
      if (fileBytes != null) {
        fileLength = fileBytes.length;
      } else {
        fileLength = new File(config.filePath).length();
      }
      return fileLength;
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public void putAsync(final UploaderResultListener listener) {
    // A missing token or a manager that failed to build is reported as QINIU_ERROR before the
    // timer starts.
    if (config == null || qiniuUploadManager == null) {
      if (listener != null) {
        UploadErrorCode uploadError = UploadErrorCode.QINIU_ERROR;
        listener.onFailed(String.valueOf(uploadError.getCode()), uploadError.getErrorMsg());
      }
      return;
    }
    // Reached only when isCanceled is set, since timeout() alone does not stop here. isTimeout
    // then decides between the TIMEOUT and USER_CANCELLED codes.
    if (isCanceled) {
      if (listener != null) {
        if (isTimeout) {
          listener.onFailed(String.valueOf(UploadErrorCode.TIMEOUT.getCode()),
              UploadErrorCode.TIMEOUT.getErrorMsg());
        } else {
          listener.onFailed(String.valueOf(UploadErrorCode.USER_CANCELLED.getCode()),
              UploadErrorCode.USER_CANCELLED.getErrorMsg());
        }
      }
      return;
    }
    // Read before the upload so the success path can report the length to UploadTimer.
    final long contentLength = getFinalDataLength();
    final UpCompletionHandler completionHandler = new UpCompletionHandler() {
      @Override
      public void complete(String key, ResponseInfo info, JSONObject res) {
        try {
          // Success needs both a JSON body and an OK ResponseInfo. The object key comes from the
          // body's "key" field, and a missing field throws into the catch below.
          if (res != null && info.isOK()) {
            final UploaderResult result = new UploaderResult(info.statusCode,
                res.getString("key"),
                CloudType.QINIU.name().toLowerCase(Locale.getDefault()),
                config.getMasterCloudId(), config.getBucket(),
                config.getRegion(), config.bizCode, config.fileType);

            UploadTimer.finish(config, taskId, true, contentLength);
            // The success callback runs on the executor that uploadExecutor picks from priority
            // and file type, not inside complete itself.
            uploadExecutor().execute(new Runnable() {
              @Override
              public void run() {
                if (listener != null) {
                  listener.onSuccess(result);
                }
              }
            });
            return;
          }
          UploadTimer.finish(config, taskId, false, 0);
          // The failure code is derived from the HTTP status by concatQiniuErrorCode.
          reportErrorMessage(listener, UploadErrorCode.concatQiniuErrorCode(info.statusCode),
              formatError(info.statusCode, info.reqId, res));
        } catch (Exception e) {
          UploadTimer.finish(config, taskId, false, 0);
          OpenGlUtils.logUploadError(null, e);
          reportErrorMessage(listener, UploadErrorCode.concatQiniuErrorCode(info.statusCode),
              e.getMessage() + "," + formatError(info.statusCode, info.reqId, res));
        }
      }
    };
    UploadTimer.start(config, taskId);
    try {
      byte[] fileBytes = config.fileBytes;
      // In-memory bytes take precedence over the file path, and config.fileId is passed as the
      // object key in both calls.
      if (fileBytes != null) {
        this.qiniuUploadManager.put(fileBytes, config.fileId,
            config.getToken(), completionHandler, this.qiniuUploadOptions);
      } else {
        this.qiniuUploadManager.put(config.filePath, config.fileId,
            config.getToken(), completionHandler, this.qiniuUploadOptions);
      }
    } catch (Exception e) {
      // An exception thrown while starting the put ends the timer as a failure and reports
      // QINIU_ERROR with the exception's message.
      UploadTimer.finish(config, taskId, false, 0);
      OpenGlUtils.logUploadError(null, e);
      if (listener != null) {
        listener.onFailed(String.valueOf(UploadErrorCode.QINIU_ERROR.getCode()), e.getMessage());
      }
    }
  }

  @Override
  public UploaderResult putSync() {
    try {
      UploadTimer.start(config, taskId);
      ResponseInfo info;
      byte[] fileBytes = config.fileBytes;
      if (fileBytes != null) {
        info = this.qiniuUploadManager.syncPut(fileBytes,
            config.fileId, config.getToken(), this.qiniuUploadOptions);
      } else {
        info = this.qiniuUploadManager.syncPut(config.filePath, config.fileId,
            config.getToken(), this.qiniuUploadOptions);
      }
      // Success here means a non-null response body that has a "key" field. The status code is
      // passed through as it is.
      if (info.response != null) {
        String key = info.response.getString("key");
        UploadTimer.finish(config, taskId, true, getFinalDataLength());
        return new UploaderResult(info.statusCode, key,
            CloudType.QINIU.name().toLowerCase(Locale.getDefault()), config.getMasterCloudId(),
            config.getBucket(), config.getRegion(), config.bizCode, config.fileType);
      }
    } catch (Exception e) {
      OpenGlUtils.logUploadError(null, e);
    }
    // Reached both when the response body is null and after a caught exception.
    UploadTimer.finish(config, taskId, false, 0);
    return null;
  }

  /**
   * Ignores domain and ips. It registers a resolver with the SDK's DNS prefetcher that asks the
   * configured HTTP DNS delegate and falls back to system DNS when that returns nothing. While
   * HTTP DNS is not initialised, the resolver throws UnknownHostException.
   */
  @Override public void addCustomerDNS(final String domain, String[] ip) throws RobusterClientException {
    DnsPrefetcher.getDnsPrefetcher().dnsPreByCustom(new Dns() {
      @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        final RobusterConfiguration configuration = RobusterConfiguration.INSTANCE;
        if (configuration.getHttpDnsDelegate().httpDnsInitialized()) {
          List<InetAddress> result = configuration.getHttpDnsDelegate().httpDnsLookup(hostname);
          if (result == null || result.isEmpty()) {
            return okhttp3.Dns.SYSTEM.lookup(hostname);
          }
          return result;
        }
        throw new UnknownHostException(hostname + " unknown.");
      }
    });
  }

  @Override
  public void putPartAsync(MultiUploadParam param) {
  }

  /**
   * A content type from the upload config wins. Otherwise the type is looked up by the lowercased
   * extension after the last dot, so "a.JPG" looks up "jpg", and unknown extensions use the "bin"
   * entry. Byte uploads without a path keep a null type.
   */
  private UploadOptions getQiniuUploadOptions(MixedToken config) {
    String mineType = null;
    String configType = mUploadConfig != null ? mUploadConfig.getContentType() : null;
    if (TextUtils.isEmpty(configType)) {
      String filePath = config.filePath;
      Map<String, String> mime_types = MimeTypes.MIME_TYPES;
      if (filePath != null) {
        String suffix = filePath.lastIndexOf(".") != -1 ? filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()) : "";
        mime_types = MimeTypes.MIME_TYPES;
        String type = suffix.toLowerCase(Locale.getDefault());
        mineType = mime_types.get(type) == null ? mime_types.get("bin") : mime_types.get(type);
      }
    } else {
      mineType = configType;
    }
    // Progress callbacks forward the SDK's fraction to progressListener and log it. The
    // cancellation signal reads isCanceled live, so cancel() can stop an upload that is already
    // running.
    UploadOptions uploadOptions = new UploadOptions(Collections.EMPTY_MAP,
        mineType, true, new UpProgressHandler() {
      @Override
      public void progress(String s, double v) {
        if (progressListener != null) {
          progressListener.onProgress(v);
        }
        OpenGlUtils.logInfo("Uploader-QiniuUploader", "QiniuProgress" + " " + v);
      }
    }, new UpCancellationSignal() {
      @Override public boolean isCancelled() {
        return isCanceled;
      }
    });
    return uploadOptions;
  }
}
