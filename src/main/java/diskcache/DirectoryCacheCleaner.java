/*
 * Watches the entry's cache directory and reacts to file events: opens and closes are reported to
 * the DiskCacheEntry, and touched files that pass the filters get their modification time set to
 * now. Each touched name is then recorded in recentFiles, so later touches of the same name are
 * ignored while it stays there, and a delayed task is posted on CacheScheduler's handler.
 */
package diskcache;

import android.app.Application;

import com.lorvodex.utils.XYUtilsCenter;
import com.elvatix.diskcache.DiskCacheEntry;

import java.io.File;

import diskutil.DiskFileUtils;
import androidx.collection.ArraySet;
import app.tasks3.ActionRunnable2;

/**
 * DirectoryCacheCleaner 监听缓存目录，并记录文件的打开与关闭。
 */
public final class DirectoryCacheCleaner extends BaseFileObserver {

  public final DiskCacheEntry entry2;  // 磁盘缓存配置实例

  public final ArraySet<String> recentFiles;  // 已处理过的文件集合

  public DirectoryCacheCleaner(DiskCacheEntry entry) {
    super(entry.getCacheDirPath(), 56);  // 初始化监听目录
    this.entry2 = entry;  // 存储磁盘缓存配置实例
    this.recentFiles = new ArraySet<>();  // 初始化最近文件集合
  }

  /**
   * 当文件被传入时，根据文件名进行处理。
   *
   * @param fileName 输入的文件名
   */
  @Override
  public final void touchFile(String fileName) {
    String wildcard = entry2.getDirectChildFileWildcard();
    // A null or empty wildcard disables the name filter, so every file name proceeds.
    boolean isDirectChildFileWildcardSet = wildcard != null && wildcard.length() != 0;
    boolean shouldContinue = isDirectChildFileWildcardSet
          ? DiskFileUtils.matchesWildcard(fileName, entry2.getDirectChildFileWildcard())
          : true;

    if (!shouldContinue) return;

    String normalizedPath = DiskFileUtils.normalizeDirPath(fileName, entry2.getCacheDirPath());
    // Names that normalizeDirPath changes against the cache directory are skipped, so only names
    // already in that form are touched.
    if (!normalizedPath.equals(fileName)) {
      Application app = XYUtilsCenter.currentApplication;
      return;
    }
    Application app = XYUtilsCenter.currentApplication;

    if (recentFiles.contains(fileName)) return;

    // 如果文件不存在，则返回
    File file = new File(fileName);
    // Missing files are skipped before their timestamp is reset to the current time, using a
    // zero-day offset.
    if (!file.exists()) return;

    // 设置文件的最后修改时间为当前时间加上指定的偏移值
    file.setLastModified(0 * 86_400_000L + System.currentTimeMillis());

    // 将文件名添加到最近文件集合中并延迟投递任务
    recentFiles.add(fileName);
    // The name is added before the task is posted with CacheScheduler.delayMillis, so repeat
    // touches in between stop at the contains check above.
    CacheScheduler.handler.postDelayed(new ActionRunnable2(24, this, fileName), CacheScheduler.delayMillis);
  }

  /**
   * 当文件被关闭时，记录文件信息到磁盘缓存配置中。
   *
   * @param path 文件路径
   * @param fileName 文件名
   */
  @Override
  public final void onFileClosed(String path, String fileName) {
    entry2.recordFileClose(fileName);

  }

  /**
   * 当文件被打开时，记录文件信息到磁盘缓存配置中。
   *
   * @param path 文件路径
   * @param fileName 文件名
   */
  @Override
  public final void onFileOpened(String path, String fileName) {
    entry2.recordFileOpen(fileName);

  }
}
