/*
 * Holds one lazily created ClipboardHelper, reached through the static holder, that pairs the
 * shared ClipboardParser with its own ClipboardShortUrlConverter, and offers a static routine that
 * clears the system clipboard.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.log.AppLog;

public final class ClipboardHelper {
  public final ClipboardParser helper;
  public final ClipboardShortUrlConverter shortUrlConverter;
  public static final ClipboardHelper.SingletonHolder holder = new ClipboardHelper.SingletonHolder();
  /**
   * Read without a lock first by the holder and written only inside its synchronized block;
   * volatile makes a published instance visible to other threads.
   */
  public static volatile ClipboardHelper INSTANCE;

  public ClipboardHelper() {
    super();
    this.helper = ClipboardParser.INSTANCE;
    this.shortUrlConverter = new ClipboardShortUrlConverter();
  }

  /**
   * 清除剪切板内容
   */
  public static final void clearClipboard(Context context) {
    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    if (clipboardManager.hasPrimaryClip()) {
      ClipData primaryClip = clipboardManager.getPrimaryClip();
      // A missing clip counts as zero items, so nothing changes unless the clip holds at least one
      // item.
      if ((primaryClip != null ? primaryClip.getItemCount() : 0) > 0) {
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null) {
          // Re-sets the clip it just read, then sets the text to null; the debug line is logged
          // only on this path.
          clipboardManager.setPrimaryClip(clipData);
          clipboardManager.setText(null);
          AppLog.logDebug("ClipboardManager", "剪切板已清空");
        }
      }
    }
  }

  public static final class SingletonHolder {
    public final ClipboardHelper getInstance() {
      ClipboardHelper instance = INSTANCE;
      if (instance == null) {
        synchronized (this) {
          instance = INSTANCE;
          if (instance == null) {
            instance = new ClipboardHelper();
            INSTANCE = instance;
          }
        }
      }
      return instance;
    }
  }
}
