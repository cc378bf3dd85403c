/*
 * Abstract base for cloud upload clients. It holds the token, file and upload config passed in by
 * subclasses, plus cancel and timeout flags that subclasses read to stop an upload or label its
 * failure. It also has helpers that pick an object name, an executor and a multipart chunk size.
 * cancel and timeout only set the flags, and the DNS, multipart-listener and multipart-completion
 * hooks do nothing unless a subclass overrides them.
 */
package com.lorvodex.uploader.api;

import android.text.TextUtils;

import com.lorvodex.robuster.exception.RobusterClientException;
import com.lorvodex.robuster.exception.RobusterServiceException;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import util.hash.HashUtils;

import executors.UploadExecutors;

import app.utils.OpenGlUtils;

import redmap.upload.store.UploadDownloadStore;

public abstract class IUploader {

  /**
   * volatile because cancel or timeout may be called on another thread while an upload reads the
   * flag.
   */
  protected volatile boolean isCanceled = false;
  protected volatile boolean isTimeout = false;
  protected UploaderProgressListener progressListener;
  protected MixedToken config;
  protected @FileTypeDef String mFileType;
  protected UploadConfig mUploadConfig;
  protected UploadableFile file;
  protected CloudType mCloudType;
  private static final int LOW_TMP_SIZE = 100 * 1024;
  private static final int MIDDLE_TMP_SIZE = 200 * 1024;
  private static final int HIGH_TMP_SIZE = 500 * 1024;
  private static final int LOW_LEVEL = 0;
  private static final int MIDDLE_LEVEL = 1;
  protected UploaderPriority uploaderPriority = UploaderPriority.DEFAULT;
  private static final int HIGH_LEVEL = 2;
  /**
   * Upper bound on the number of parts that getChunkSize aims for.
   */
  private static final int MAX_PART_COUNT = 2000;
  public static final int MAX_CONCURRENT_SIZE = 3;
  public static final int DEFAULT_CONCURRENT_SIZE = 2;
  /**
   * 1 MiB: both the smallest chunk size and the step that chunk sizes are rounded up to.
   */
  public static final int SMALL_SLICE_SIZE = (int) (1024 * 1024f);
  public static final int LARGE_SLICE_SIZE = SMALL_SLICE_SIZE * 4;
  public static final int SIZE_LIMIT = 2097152;

  public IUploader(MixedToken config, UploadableFile file, CloudType cloudType) {
    // Passes no upload config, so subclasses built this way see a null mUploadConfig.
    this(config, cloudType, file, null);
  }

  public IUploader(MixedToken config, CloudType cloudType, UploadableFile file, UploadConfig uploadConfig) {
    this.config = config;
    this.file = file;
    this.mCloudType = cloudType;
    // Dereferences config, so a null token throws here.
    this.mFileType = config.fileType;
    this.mUploadConfig = uploadConfig;
  }

  /**
   * 取消上传，上传不可以取消就什么也不做
   */
  public void cancel() {
    this.isCanceled = true;
  }

  /**
   * 上传超时，上传器需要监听这个事件
   */
  public void timeout() {
    this.isTimeout = true;
  }

  /**
   * 添加自定义dns 无则不要
   */
  public abstract void addCustomerDNS(String domain, String[] ips) throws RobusterClientException;

  /**
   * 文件上传，同步方法，不能放在主线程跑 可能会抛出异常，需要catch
   */
  public abstract UploaderResult putSync() throws RobusterServiceException, RobusterClientException;

  public abstract void putAsync(UploaderResultListener listener);

  /**
   * 设置dnsCB
   */
  public void setDnsCallback(HttpDnsDelegate dnsCB) {

  }

  /**
   * 设置上传部分分块回调
   */
  public void setMultiUploadListener(IMultiUploadListener listener) {
  }

  public abstract void putPartAsync(MultiUploadParam param);

  public void setProgressListener(UploaderProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * 返回文件名
   */
  public String getFileName(String uploadpath) {
    // A non-empty fileId from the token wins. Otherwise the name is the hex SHA-1 of the path
    // followed by System.nanoTime(), so two calls with the same path give different names.
    if (!TextUtils.isEmpty(config.fileId)) {
      return config.fileId;
    } else {
      if (TextUtils.isEmpty(uploadpath)) {
        throw new IllegalArgumentException("path is null..");
      }
      return HashUtils.toHex(HashUtils.sha1(new StringBuilder().append(uploadpath).append(System.nanoTime()).toString()));
    }
  }

  public String getFileNameV2(String uploadpath, String traceId) {
    // A name stored under the trace id takes precedence. Without one, the same rule as getFileName
    // applies, including the exception for an empty path.
    if (!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(UploadDownloadStore.getInstance().get(traceId))) {
      OpenGlUtils.logInfo("Uploader-IUploader", "getFileNameV2 called, uploadObj is " +
          UploadDownloadStore.getInstance().get(traceId));
      return UploadDownloadStore.getInstance().get(traceId);
    } else {
      if (!TextUtils.isEmpty(config.fileId)) {
        return config.fileId;
      } else {
        if (TextUtils.isEmpty(uploadpath)) {
          throw new IllegalArgumentException("path is null..");
        }
        return HashUtils.toHex(HashUtils.sha1(new StringBuilder().append(uploadpath).append(System.nanoTime()).toString()));
      }
    }
  }

  /**
   * 设置上传部分分块完成的文件列表
   */
  public void completeMultiUpload(Map<Integer, String> paramMap) {
  }

  /**
   * 获取上传所用线程池
   */
  public ExecutorService uploadExecutor() {
    // DEFAULT priority chooses by file type: "other" goes to the low pool, "video" to the high
    // pool, and anything else to the normal pool. HIGH and NORMAL map directly, and every other
    // priority falls through to the low pool.
    if (uploaderPriority == UploaderPriority.DEFAULT) {
      if (mFileType == "other") {
        return UploadExecutors.lowExecutor;
      } else if (mFileType == "video") {
        return UploadExecutors.highExecutor;
      } else {
        return UploadExecutors.normalExecutor;
      }
    } else if (uploaderPriority == UploaderPriority.HIGH) {
      return UploadExecutors.highExecutor;
    } else if (uploaderPriority == UploaderPriority.NORMAL) {
      return UploadExecutors.normalExecutor;
    }
    return UploadExecutors.lowExecutor;
  }

  /**
   * Chooses a part size so that at most MAX_PART_COUNT parts cover the content, rounded up to
   * whole 1 MiB slices. A length of zero or less gives 1 MiB.
   */
  public static int getChunkSize(long contentLength) {
    if (contentLength <= 0) {
      return SMALL_SLICE_SIZE;
    }
    long minimumPartSize = SMALL_SLICE_SIZE;
    // Ceiling division followed by rounding up to a multiple of 1 MiB. For 5,000,000,000 bytes,
    // 2,500,000 becomes 3,145,728. For a 10 MiB file, 5,243 becomes 1,048,576.
    long partSize = (contentLength + MAX_PART_COUNT - 1) / MAX_PART_COUNT;
    partSize = ((partSize + minimumPartSize - 1) / minimumPartSize) * minimumPartSize;
    return (int) partSize;
  }
}
