/*
 * Runs one download on a worker thread. It restores or creates the saved progress record, requests
 * the URL with an HTTP client picked by timeout level, and follows redirects. It streams the body
 * into a temp file from the saved offset, moves that file to the final path, then checks that the
 * file exists and matches its MD5. Progress lives in the shared task: totalBytes counts bytes
 * written, downloadedBytes holds the expected length, and callback holds the state that
 * TaskDispatcher copies out to listeners. Failures travel as RequestException codes, which run()
 * maps to a final state, some of them followed by a delayed retry.
 */
package app.download2;

import app.log.AppLog;

import android.text.TextUtils;

import androidx.camera.core.StringConcatOutlines;

import app.download.file.DownloadFiles;
import app.download.file.RemoveTaskRunnable;
import app.download3.TimeoutOption;
import app.executor.DownloadExecutor;
import app.executor.SingletonHub;
import app.download6.LogBroadcaster;
import app.io.file.FileBackedWriter;
import app.state.StateProvider;


import com.bellanor.google.protobuf.u_2;
import com.lorvodex.download.downloader.exception.RequestException;
import com.lorvodex.utils.core.FileUtils;

import download.DownloadManager;
import download.core.TaskState;
import net.jalvovia.HttpResponse;
import net.jalvovia.OkHttpResponse;
import network.intercept.StreamingTracker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

public class DownloadRunnable implements Runnable, Comparable {
  /**
   * Holds each task while its run() is in progress, keyed by keyHash; run() adds the entry first
   * and removes it last.
   */
  public static final ConcurrentHashMap<Integer, app.download3.DownloadTask>
      tasksById = new ConcurrentHashMap<>();
  public final app.download3.DownloadTask task;
  public final int sequence;
  public final int priority;
  public final u_2 lock = new u_2();
  /**
   * Time and byte count at the last sync in syncProgress. They start at zero, so the first sync
   * waits only for the 64 KB threshold.
   */
  public long lastFlushTime;
  public long lastFlushedBytes;

  public DownloadRunnable(app.download3.DownloadTask task) {
    this.task = task;
    this.priority = task.priority;
    this.sequence = task.state;
  }

  /**
   * Resumable if the server sends "Accept-Ranges: bytes" or a positive Content-Length. A missing
   * or non-numeric length is logged and counts as 0, so only the range header can then decide.
   */
  public static boolean supportsResume(HttpResponse response) {
    String acceptRanges = response.getHeader("Accept-Ranges");
    String contentLength = response.getHeader("Content-Length");
    long contentLengthLong = 0;

    try {
      contentLengthLong = Long.parseLong(contentLength);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    boolean rangeSupport = "bytes".equals(acceptRanges);

    boolean resumableConditions = contentLengthLong > 0;

    return rangeSupport || resumableConditions;
  }

  /**
   * A task with a policy gets the app.download4 subclass; any other task gets this base runner.
   */
  public static DownloadRunnable create(app.download3.DownloadTask task) {
    if (task.policy != null) {
      return new app.download4.DownloadTask(task);
    } else {
      return new DownloadRunnable(task);
    }
  }

  /**
   * Codes 500 and 503 are HTTP errors; the 10xx codes are the ones this class raises, such as 1009
   * for file errors, 1010 for I/O errors, 1012 after a range reset and 1008 for unexpected
   * throwables.
   */
  public static boolean shouldRetry(int errorCode) {
    boolean isCN = false;
    if (ComponentHolder.instance.monitor != null) {
      isCN = ComponentHolder.instance.monitor.isRunning();
    }
    // While the monitor reports that it is running, no code is retried.
    if (isCN) {
      return false;
    }
    switch (errorCode) {
      case 500:
      case 503:
      case 1008:
      case 1009:
      case 1010:
      case 1012:
        return true;
      default:
        return false;
    }
  }

  /**
   * Called before each chunk is read, so a cancel or pause set on the task from another thread
   * stops the transfer after at most one more 10 KB chunk.
   */
  public final void checkInterrupted() throws RequestException {
    if (task.callback == TaskState.CANCELLED) {
      throw new RequestException(1007, "user canceled");
    }
    if (task.callback == TaskState.PAUSED) {
      throw new RequestException(1004, "user paused");
    }
  }

  @Override
  public final int compareTo(Object o) {
    DownloadRunnable other = (DownloadRunnable) o;

    StringBuilder sb2 = new StringBuilder();
    sb2.append(this.task.businessId);
    sb2.append("::2::");
    sb2.append(other.task.businessId);
    LogBroadcaster.INSTANCE.log(sb2.toString());

    if (other.priority != this.priority) {
      return Integer.compare(other.priority, this.priority);
    }
    return Integer.compare(this.sequence, other.sequence);
  }

  /**
   * The task counts bytes written in totalBytes and the expected length in downloadedBytes, so
   * these are copied crosswise into the record's downloadedBytes and totalBytes fields.
   */
  public final app.download.DownloadTask toRecord() {
    boolean isSupportResuming = this.task.canStartWithNetwork();

    app.download.DownloadTask fileRecord = new app.download.DownloadTask();
    fileRecord.id = this.task.keyHash;
    fileRecord.url = this.task.businessId;
    fileRecord.eTag = this.task.eTag;
    fileRecord.dirPath = this.task.sceneName;
    fileRecord.fileName = this.task.namespace;
    fileRecord.downloadedBytes = this.task.totalBytes;
    fileRecord.totalBytes = this.task.downloadedBytes;
    fileRecord.status = this.task.callback.getValue();
    fileRecord.updateTime = System.currentTimeMillis();

    fileRecord.supportsResume = isSupportResuming ? 1 : 0;
    return fileRecord;
  }

  /**
   * Runs in three steps: reconcile the saved record and the temp file, dispatch START, then run
   * the request loop unless the final file already exists for a paused task. Redirects, HTTP
   * errors and I/O errors end as RequestException.
   */
  public final void setupDownload() throws RequestException {
    AppLog.logDebug(
        "DownloadTask", "isSupportResuming: " + this.task.canStartWithNetwork());

    if (this.task.canStartWithNetwork()) {
      AppLog.logDebug(
          "DownloadTask",
          new StringBuilder()
              .append("prepareRequest: downloadId: ")
              .append(this.task.keyHash)
              .append(", fileName")
              .append(this.task.namespace)
              .append(", dirPath")
              .append(this.task.sceneName)
              .toString());

      app.download.DownloadTask fileRecord =
          ComponentHolder.instance.getDefaultSource().findById(this.task.keyHash);
      // A saved record is reused only if it was marked resumable. Otherwise it is replaced by a
      // fresh record built from the task.
      if (fileRecord != null) {
        if (fileRecord.supportsResume == 1) {
          boolean isResume = false;

          long recordedDownloaded = fileRecord.downloadedBytes;
          long recordedTotal = fileRecord.totalBytes;

          // Saved progress beyond the expected length is discarded. Partial progress is kept only
          // if the temp file is still on disk, and equal counts mean the previous run had
          // finished.
          if (recordedDownloaded > recordedTotal) {
            isResume = false;
          } else if (recordedDownloaded < recordedTotal) {
            String tempPath = DownloadFiles.getTempPath(this.task.sceneName, this.task.namespace);
            File tempFile = new File(tempPath);
            try {
              if (!tempFile.exists()) {
                isResume = false;
              } else {
                @SuppressWarnings("unused")
                long length = tempFile.length();
                isResume = true;
              }
            } catch (Exception e) {
              isResume = false;
            }
          } else {
            if (ComponentHolder.instance.monitor != null) {
              ComponentHolder.instance.monitor.onRecordCompleted();
            }
            isResume = true;
          }

          // A discarded record is removed here and replaced below, so the table keeps one row per
          // keyHash.
          if (!isResume) {
            int id = fileRecord.id;
            ComponentHolder.instance.getDefaultSource().remove(id);
          }

          // Resuming copies the saved progress and expected length back into the task, crosswise
          // again, along with the saved state.
          if (Boolean.valueOf(isResume)) {
            AppLog.logDebug(
                "DownloadTask", "download resume, last download progress: " + fileRecord.downloadedBytes);
            this.task.downloadedBytes = fileRecord.totalBytes;
            this.task.totalBytes = fileRecord.downloadedBytes;
            this.task.callback = TaskState.ofValue(fileRecord.status);
            this.task.requiresNetwork = (fileRecord.supportsResume == 1);
          } else {
            int id = fileRecord.id;
            ComponentHolder.instance.getDefaultSource().remove(id);

            app.download.DownloadTask fileRecord2 = toRecord();
            ComponentHolder.instance.getDefaultSource().insert(fileRecord2);
          }
        } else {
          int id = fileRecord.id;
          ComponentHolder.instance.getDefaultSource().remove(id);

          app.download.DownloadTask fileRecord2 = toRecord();
          ComponentHolder.instance.getDefaultSource().insert(fileRecord2);
        }
      } else {
        app.download.DownloadTask fileRecord2 = toRecord();
        ComponentHolder.instance.getDefaultSource().insert(fileRecord2);
      }
    } else {
      // Without resume support the download restarts from byte 0: the record and any temp file are
      // dropped.
      this.task.totalBytes = 0L;
      ComponentHolder.instance.getDefaultSource().remove(this.task.keyHash);

      File tempFile2 =
          new File(DownloadFiles.getTempPath(this.task.sceneName, this.task.namespace));
      if (tempFile2.exists()) {
        tempFile2.delete();
      }
    }

    boolean complete = true;

    // A paused task whose final file already exists skips the network step entirely. A task
    // restored as COMPLETED is reset to byte 0 so that it downloads again.
    if (this.task.paused) {
      String fullPathnew =
          DownloadFiles.joinPath(this.task.sceneName, this.task.namespace);
      complete = !new File(fullPathnew).exists();
    } else {
      if (this.task.callback == TaskState.COMPLETED) {
        this.task.totalBytes = 0L;
      }
    }

    // START is dispatched after the record work, so listeners see the restored progress in it.
    this.task.callback = TaskState.START;

    TaskDispatcher.getInstance().dispatchCopy(this.task);
    if (complete) {
      // Each pass of the loop is one request. A redirect continues to the next pass, and success
      // breaks out of the loop.
      int redirectCount = 0;
      int maxRedirects = 10;

      TimeoutOption timeoutLevel = this.task.timeout;
      if (this.task.policy != null) {
        timeoutLevel = this.task.policy.getTimeoutLevel();
      }

      // One shared client per timeout level is created on first use under the class lock and
      // checked again inside it. Each pass works on its own clone.
      do {
        // One shared client per timeout level, created lazily
        ComponentHolder holder = ComponentHolder.instance;
        OkHttpResponse response;
        switch (timeoutLevel) {
          case TIMEOUT_20:
            AppLog.logDebug("ComponentHolder", "return Level1 HttpClient");
            if (holder.firstStore == null) {
              synchronized (ComponentHolder.class) {
                if (holder.firstStore == null) {
                  holder.firstStore = new OkHttpResponse(holder.createOkHttpClient(20));
                }
              }
            }
            response = holder.firstStore.clone();
            break;
          case TIMEOUT_40:
            AppLog.logDebug("ComponentHolder", "return Level2 HttpClient");
            if (holder.secondStore == null) {
              synchronized (ComponentHolder.class) {
                if (holder.secondStore == null) {
                  holder.secondStore = new OkHttpResponse(holder.createOkHttpClient(40));
                }
              }
            }
            response = holder.secondStore.clone();
            break;
          case TIMEOUT_60:
            AppLog.logDebug("ComponentHolder", "return Level3 HttpClient");
            if (holder.thirdStore == null) {
              synchronized (ComponentHolder.class) {
                if (holder.thirdStore == null) {
                  holder.thirdStore = new OkHttpResponse(holder.createOkHttpClient(60));
                }
              }
            }
            response = holder.thirdStore.clone();
            break;
          default:
            if (holder.httpClient == null) {
              synchronized (ComponentHolder.class) {
                if (holder.httpClient == null) {
                  holder.httpClient = new OkHttpResponse(new OkHttpClient());
                }
              }
            }
            response = holder.httpClient.clone();
            break;
        }
        try {
          AtomicBoolean active = StreamingTracker.enabled;
          StreamingTracker.startStreaming("download", this.task.businessId);

          // Connecting and the streaming tracker are paired; the finally below releases the
          // response and stops tracking on every path.
          response.connect(this.task);
          int code = response.getCode();
          String msgnew = response.getMessage();

          // The Content-Type header is stored in task.url before any status check, so it is set
          // even for redirects and errors.
          this.task.url = response.getHeader("Content-Type");
          this.task.callback = TaskState.CONNECTED;

          TaskDispatcher.getInstance().dispatchCopy(this.task);

          switch (code) {
            case java.net.HttpURLConnection.HTTP_OK:
              // A 200 carries the whole body, so progress restarts at 0 and the expected length
              // and ETag are read from the headers first.
              this.task.requiresNetwork = supportsResume(response);
              // A full body starts again at byte 0.
              this.task.totalBytes = 0L;
              readResponseHeaders(response);
              downloadBody(response);
              break;
            case java.net.HttpURLConnection.HTTP_PARTIAL:
              // A 206 continues the partial file; downloadBody seeks to the saved totalBytes.
              downloadBody(response);
              break;
            case java.net.HttpURLConnection.HTTP_MOVED_PERM:
            case java.net.HttpURLConnection.HTTP_MOVED_TEMP:
            case java.net.HttpURLConnection.HTTP_SEE_OTHER:
            case 307:
            case 308:
              String location = response.getHeader("Location");
              if (location == null || location.isEmpty()) {
                throw new RequestException(1013, "Location header is empty");
              }
              // follow the redirect with the next attempt
              this.task.businessId =
                  new java.net.URL(new java.net.URL(this.task.businessId), location).toString();
              continue;
            case java.net.HttpURLConnection.HTTP_PRECON_FAILED:
              throw new RequestException(1006, "Precondition failed");
            case 500:
              throw new RequestException(500, "http internal error");
            case 503:
              throw new RequestException(503, "http unavailable");
            case 416:
              throw new RequestException(1006, "Requested range not satisfiable");
            default:
              throw new RequestException(code, code + ": " + msgnew);
          }
          // Reached only after a 200 or 206 body has been written completely; this leaves the loop
          // without counting another pass.
          break;
        } catch (IOException e) {
          throw new RequestException(1010, e);
        } finally {
          response.release();
          if (this.task != null) {
            StreamingTracker.stopStreaming("download", this.task.businessId);
          }
        }
      } while (++redirectCount < maxRedirects);

      // With a limit of 10, the tenth redirect raises redirectCount to 10 and ends the loop, so at
      // most 10 requests are made before failing with 1011.
      if (redirectCount == maxRedirects) {
        throw new RequestException(1011, "Too many redirects");
      }
    }

    // Records the name of the current state from StateProvider on the task once the request step
    // is over.
    this.task.tempPath = StateProvider.Holder.INSTANCE.current().name();
  }

  /**
   * Creates missing parent directories and the file itself, failing with 1009. If the file already
   * exists and the task cannot resume, progress resets to 0 and the old temp file is deleted, so
   * no seek happens before writing.
   */
  public final void prepareFile(File file) throws RequestException {
    if (!file.exists()) {
      if (file.getParentFile() != null
          && !file.getParentFile().exists()
          && !file.getParentFile().mkdirs()) {
        throw new RequestException(1009, "create parent dir failed");
      }

      try {
        boolean created = file.createNewFile();
        if (!created) {
          throw new RequestException(1009, "create file failed");
        }
      } catch (IOException e) {
        throw new RequestException(1009, e);
      }
    } else {
      if (!this.task.canStartWithNetwork()) {
        this.task.totalBytes = 0L;

        File tempFile =
            new File(DownloadFiles.getTempPath(this.task.sceneName, this.task.namespace));
        if (tempFile.exists()) {
          tempFile.delete();
        }
      }
    }
  }

  /**
   * Checks the final path, not the temp path, because downloadBody has already moved the file when
   * it succeeded.
   */
  public final void verifyFileExists() throws RequestException {
    File fileNew = new File(DownloadFiles.joinPath(task.sceneName, task.namespace));
    if (!fileNew.exists()) {
      throw new RequestException(1015,
          StringConcatOutlines.concat(new StringBuilder(), this.task.businessId,
              " : download error, reason : file exist check error"));
    }
  }

  public final void verifyMd5() throws RequestException {
    String fileMd5 = "";
    boolean md5Check = true;
    // An empty tag means no checksum is expected, and the check passes. Any error while hashing
    // counts as a mismatch.
    if (!TextUtils.isEmpty(this.task.tag)) {
      try {
        String keyNew = this.task.buildKey();
        fileMd5 = keyNew == null ? null : FileUtils.getFileMd5(new File(keyNew));
        md5Check = this.task.tag.equalsIgnoreCase(fileMd5);
      } catch (Exception e) {
        e.printStackTrace();
        md5Check = false;
      }
    }

    // Code 1014 makes run() mark the task FAILED, and shouldRetry never retries it.
    if (!md5Check) {
      throw new RequestException(1014,
          new StringBuilder()
                  .append(this.task.businessId)
                  .append(" : download error, reason : md5 check error, request ")
                  .append(task.tag).append(", but downloaded file md5 is ").append(fileMd5).toString());
    }
  }

  /**
   * Takes the expected length from Content-Length, then prefers a numeric X-cdn-OriginalLength; an
   * unparsable value keeps the Content-Length. The ETag is stored and the record is updated.
   */
  public final void readResponseHeaders(HttpResponse googleapiResponse) {
    if ("gzip".equalsIgnoreCase(googleapiResponse.getHeader("Content-Encoding"))) {
      task.getClass();
    }

    task.downloadedBytes = googleapiResponse.getContentLength();
    long contentLengthnew = googleapiResponse.getContentLength();

    if (!TextUtils.isEmpty(googleapiResponse.getHeader("X-cdn-OriginalLength"))) {
      try {
        contentLengthnew = Long.parseLong(googleapiResponse.getHeader("X-cdn-OriginalLength"));
      } catch (Exception e) {
      }
    }

    task.downloadedBytes = contentLengthnew;
    task.eTag = googleapiResponse.getHeader("ETag");
    saveRecord();
  }

  /**
   * Matches the exact message of the 416 exception. It clears the error, sets code 1012 so that
   * scheduleRetry in run() will retry, and queues removal of the task id and temp file on the
   * download executor.
   */
  public final void resetOnRangeError(String errorMessage) {
    if (errorMessage != null && errorMessage.equals("Requested range not satisfiable")) {
      task.errorMessage = "";
      task.attempts = 1012;

      String filePathnew = DownloadFiles.getTempPath(task.sceneName, task.namespace);
      int id = task.keyHash;
      SingletonHub.getInstance().downloadExecutor.getClass();
      DownloadExecutor.INSTANCE.execute(new RemoveTaskRunnable(id, filePathnew));
    }
  }

  /**
   * Retries only retryable codes and only while currentRetry + 1 is at most maxRetries; with
   * maxRetries 3, a fourth retry is refused.
   */
  public final void scheduleRetry() {
    if (!shouldRetry(task.attempts) || task.currentRetry + 1 > task.maxRetries) {
      return;
    }
    lock.getClass();
    try {
      // The delay grows linearly: 100 ms before the first retry, 200 ms before the second, 300 ms
      // before the third. An interrupt restores the thread's flag and skips the retry.
      Thread.sleep((task.currentRetry + 1) * 100);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return;
    }
    task.currentRetry += 1;
    // The code is reset before re-enqueueing, so the next run starts without the old error code.
    task.attempts = 1000;

    TaskDispatcher.getInstance().enqueue(task);
  }

  /**
   * Limits disk syncs: they happen only after more than 64 KB and more than 2 s since the last
   * sync. For example, 70,000 bytes after 2.5 s syncs, while 70,000 bytes after 1 s does not.
   */
  public final void syncProgress(FileBackedWriter fileBackedWriter) {
    long totalBytes = task.totalBytes;
    long currentTime = System.currentTimeMillis();

    long bytesDiff = totalBytes - lastFlushedBytes;
    long timeDiff = currentTime - lastFlushTime;

    if (bytesDiff > 65536 && timeDiff > 2000) {
      boolean syncSuccess = false;

      try {
        fileBackedWriter.bufferedOutput.flush();
        fileBackedWriter.fd.sync();
        syncSuccess = true;
      } catch (IOException e) {
        e.printStackTrace();
      }

      // The record is updated only after a successful fsync, so the saved progress never runs
      // ahead of the data on disk.
      if (syncSuccess && task.canStartWithNetwork()) {
        saveRecord();
      }

      // The markers move even when the sync failed, so the next attempt waits for both thresholds
      // again.
      lastFlushedBytes = totalBytes;
      lastFlushTime = currentTime;
    }
  }

  /**
   * Streams the body into the temp file from the saved offset, counts progress and notifies
   * listeners. At end of stream it checks the length and moves the temp file to the final path.
   * File errors end as 1009 and stream errors as 1010.
   */
  public final void downloadBody(HttpResponse response) throws RequestException {
    InputStream input = null;
    FileBackedWriter writer = null;

    try {
      long updateDownload = System.currentTimeMillis();
      try {
        input = response.getByteStream();
      } catch (IOException e) {
        throw new RequestException(1010, e);
      }

      String filePathnew =
          DownloadFiles.getTempPath(task.sceneName, task.namespace);

      File targetFile = new File(filePathnew);
      prepareFile(targetFile);
      byte[] buffer = new byte[10240];

      writer = new FileBackedWriter(targetFile);

      // A resumed download continues writing at the number of bytes already saved.
      long downloadSize = task.totalBytes;
      if (downloadSize != 0) {
        writer.raf.seek(downloadSize);
      }
      long downloadContentTotalSize = task.downloadedBytes;
      while (true) {
        checkInterrupted();

        int chunkSize = input.read(buffer, 0, buffer.length);
        if (chunkSize == -1) {
          // An expected length of -1 skips the length check. Otherwise the bytes written must
          // equal the expected length before the temp file replaces the final file.
          if (task.downloadedBytes != -1 && task.totalBytes != task.downloadedBytes) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("Content length mismatch, download: ");
            sb4.append(task.totalBytes);
            sb4.append(" total: ");
            sb4.append(task.downloadedBytes);
            throw new RequestException(1010, sb4.toString());
          }
          DownloadFiles.replaceFile(filePathnew,
                  DownloadFiles.joinPath(task.sceneName, task.namespace));
          break;
        }

        Object writeLock = DownloadManager.LOCK;
        writer.bufferedOutput.write(buffer, 0, chunkSize);

        // A cancel or pause set during the transfer is not overwritten, so checkInterrupted can
        // see it before the next read.
        if (task.callback != TaskState.CANCELLED && task.callback != TaskState.PAUSED) {
          task.callback = TaskState.PROGRESS;
        }

        // Notifies only when the whole percentage changes. For a 1,000,000-byte body, going from
        // 9,000 bytes (0%) to 19,240 bytes (1%) dispatches, while going from 19,240 to 29,480 (2%)
        // dispatches again.
        if (task.callback == TaskState.PROGRESS && downloadContentTotalSize != 0) {
          long previousSize = task.totalBytes;
          float total = downloadContentTotalSize;
          task.totalBytes = previousSize + chunkSize;

          // notify only when the whole percentage changes
          if ((int) (task.totalBytes / total * 100.0F) != (int) (previousSize / total * 100.0F)) {
            TaskDispatcher.getInstance().dispatchCopy(task);
          }
        }

        syncProgress(writer);
      }
      return;
    } catch (IOException e) {
      throw new RequestException(1009, e);
    } finally {
      // The last sync still obeys the thresholds in syncProgress. Errors while closing are ignored
      // so that both streams get closed.
      if (writer != null) {
        syncProgress(writer);
      }

      if (input != null) {
        try {
          input.close();
        } catch (IOException ignored) {
        }
      }
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  /**
   * Overwrites the task's row with its current state and a fresh update time.
   */
  public final void saveRecord() {
    app.download.DownloadTask fileRecord = toRecord();
    ComponentHolder.instance.getDefaultSource().update(fileRecord);
  }

  /**
   * Runs the whole pipeline, then in the finally resets on a range error, removes finished or
   * failed tasks from the dispatcher, maybe retries, dispatches the final state, saves the record
   * and unregisters the task.
   */
  @Override
  public void run() {
    tasksById.put(task.keyHash, task);
    try {
      try {
        setupDownload();

        verifyFileExists();
        verifyMd5();

        task.callback = TaskState.COMPLETED;
      } catch (RequestException re) {
        // Code 1004 pauses and 1007 cancels; a cancel also queues removal of the temp file. Every
        // other code, 1014 included, fails the task. The code and message are kept for the retry
        // check.
        if (re.getFinalStatus() == 1004) {
          task.callback = TaskState.PAUSED;
        } else if (re.getFinalStatus() == 1007) {
          task.callback = TaskState.CANCELLED;

          String filePathnew =
              DownloadFiles.getTempPath(task.sceneName, task.namespace);
          int id = task.keyHash;
          SingletonHub.getInstance().downloadExecutor.getClass();
          DownloadExecutor.INSTANCE.execute(new RemoveTaskRunnable(id, filePathnew));
        } else if (re.getFinalStatus() == 1014) {
          task.callback = TaskState.FAILED;
        } else {
          task.callback = TaskState.FAILED;
        }

        task.attempts = re.getFinalStatus();
        task.errorMessage = re.getMessage();
      } catch (Throwable t) {
        // An unexpected throwable is stored as code 1008, which shouldRetry accepts. Its message,
        // cause and full stack trace go into errorMessage.
        task.callback = TaskState.FAILED;
        task.attempts = 1008;

        StringBuilder sb = new StringBuilder();
        sb.append(t.getMessage());
        sb.append("---cause");
        sb.append(t.getCause());
        sb.append("---stacktrace---");
        StackTraceElement[] stackTraceElements = t.getStackTrace();
        StringBuilder sb2 = new StringBuilder();
        for (StackTraceElement stackTraceElement: stackTraceElements) {
          sb2.append(stackTraceElement.toString());
          sb2.append("\n");
        }
        sb.append(sb2.toString());

        task.errorMessage = sb.toString();
      }
    } finally {
      // Runs before scheduleRetry, so a 416 error becomes the retryable code 1012 first.
      resetOnRangeError(task.errorMessage);

      // Paused and cancelled tasks stay registered with the dispatcher; only finished or failed
      // ones are removed.
      if (task.callback == TaskState.COMPLETED || task.callback == TaskState.FAILED) {
        TaskDispatcher.getInstance().remove(task);
      }

      // This may sleep on the current thread before re-enqueueing, so the final dispatch and save
      // below wait for it.
      scheduleRetry();

      TaskDispatcher.getInstance().dispatchCopy(task);

      saveRecord();

      // Removed last, so the task stays in tasksById until its record is saved.
      tasksById.remove(task.keyHash);
    }
  }
}
