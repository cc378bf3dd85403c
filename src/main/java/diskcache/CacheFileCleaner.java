/*
 * Base for cache cleaners tied to one DiskCacheEntry. Subclasses supply size-limited cleaning,
 * full cleaning and the deletability rule. shouldDelete applies that rule together with the
 * entry's open-file tracking before it removes a file.
 */
package diskcache;

import android.app.Application;

import com.lorvodex.utils.XYUtilsCenter;
import com.elvatix.diskcache.DiskCacheEntry;

import java.io.File;

import diskutil.DiskFileUtils;
import kotlin.jvm.functions.Function1;

/**
 * 缓存文件清理器的抽象类。
 */
public abstract class CacheFileCleaner {
  // 关联的磁盘缓存条目，用于获取缓存配置和状态信息
  public final DiskCacheEntry entry;

  // 缓存文件清理器的构造函数
  public CacheFileCleaner(final DiskCacheEntry entry) {
    this.entry = entry;
  }

  /**
   * @param maxSizeInM 缓存上限（MB）
   * @return 清理掉的字节数
   */
  public abstract long cleanToSize(final int maxSizeInM);

  /**
   * 判断指定文件是否可以被删除
   * 
   * @param file 要判断的文件
   * @return 如果文件可以删除返回true，否则返回false
   */
  public abstract boolean isDeletable(final File file);

  /**
   * 执行缓存清理操作
   */
  public abstract void clean();

  /**
   * 在文件可删除且未被打开时删除文件
   * 
   * @param file 要删除的文件
   * @return 如果文件被成功删除返回true，否则返回false
   */
  public final boolean shouldDelete(final File file) {
    // 获取文件的缓存路径并规范化
    final String cachePath = DiskFileUtils.toCachePath(file.getAbsolutePath(), entry.getCacheDirPath());

    // Stays false unless the file passes isDeletable and is not open under its cache-relative
    // path. isDeletable is checked first, so isFileOpening is only consulted for deletable files.
    boolean result = false;

    // 如果文件不能删除或文件正在使用中，则不删除
    if (!this.isDeletable(file)) {
      Application app1 = XYUtilsCenter.currentApplication;
    } else if (this.entry.isFileOpening(cachePath)) {
      Application app1 = XYUtilsCenter.currentApplication;
    } else {
      Application app1 = XYUtilsCenter.currentApplication;
      // 尝试删除文件，可以是自定义删除逻辑或默认删除方法
      final Function1<File, Boolean> deleteProxy = this.entry.getDeleteProxy();
      // A delete proxy set on the entry replaces the default DiskFileUtils.deleteFile, and the
      // proxy's Boolean becomes the result.
      result = (deleteProxy == null ? DiskFileUtils.deleteFile(file) : deleteProxy.invoke(file));
    }
    // 返回文件是否被删除
    return result;
  }
}
