/*
 * Passes a cloud SDK's log calls into the app's debug log under CAPA_LOG, with a prefix added to
 * each tag.
 */
package com.lorvodex.uploader.api;

import app.log.LogBusiness;
import app.log.AppLog;

import android.text.TextUtils;

import com.tencent.qcloud.core.logger.LogAdapter;

public final class QCloudLogcatAdapter implements LogAdapter {

  @Override
  public boolean isLoggable(int androidLevel, String tag) {
    // Only non-empty tags shorter than 23 characters are logged, whatever the level.
    return !TextUtils.isEmpty(tag) && tag.length() < 23;
  }

  @Override
  public void log(int level, String tag, String message,
      Throwable e) {
    AppLog.logDebug(LogBusiness.CAPA_LOG, "robuster" + tag, message);
  }
}
