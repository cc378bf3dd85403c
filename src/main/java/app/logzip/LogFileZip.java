/*
 * Packs log files from a file or a directory into one zip archive, and a caller's ZipPolicy
 * chooses which files go in. zipFiles checks the paths and picks a branch by whether the source is
 * a file and by the policy mode. It sorts candidate files newest first with sortByModifiedTime and
 * hands each chosen file to addToZip. One EntryCounter is shared by every addToZip call of a run,
 * including recursive ones, and an archive whose counter is still zero after the stream closes is
 * deleted. When a policy accepts none of a directory's files, a bounded number of rejected files
 * is zipped instead.
 */
package app.logzip;

import android.text.TextUtils;



import app.log.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件打包，备份压缩
 */
public final class LogFileZip {

    /**
     * 删除文件或者文件夹
     */
    public static void deleteRecursively(File fileOrDir) {
        if (fileOrDir == null) {
            return;
        }
        if (!fileOrDir.exists()) {
            return;
        }
        // Exceptions anywhere in the walk are swallowed and the result of delete is ignored, so
        // the caller cannot tell whether removal succeeded.
        try {
            if (fileOrDir.isDirectory()) {
                File[] subFiles = fileOrDir.listFiles();
                for (File child : subFiles) {
                    deleteRecursively(child);
                }
            }
            // Runs only after the children are gone, since File.delete removes a directory only
            // when it is empty; a plain file is deleted directly.
            fileOrDir.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Sums the byte lengths of all regular files under the path by recursion; a null or missing
     * path, or a directory with no listable children, gives 0, and directories add nothing of
     * their own.
     */
    public static long calculateSize(File fileOrDir) {
        long total = 0;
        if (fileOrDir == null) {
            return 0;
        }
        if (!fileOrDir.exists()) {
            return 0;
        }
        if (fileOrDir.isDirectory()) {
            File[] childFiles = fileOrDir.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                return total;
            }
            for (File child : childFiles) {
                total += calculateSize(child);
            }
            return total;
        } else {
            return fileOrDir.length();
        }
    }

    /**
     * 按修改时间降序排列
     *
     * @param files 待排序的文件，原地排序
     */
    public static void sortByModifiedTime(File[] files) {
        // Arrays with zero or one element are left as they are and nothing is logged.
        if (files != null && files.length > 1) {
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    // Later modification times come first. The long difference is mapped to its sign
                    // rather than cast to int, which could overflow and flip the order.
                    long diff = ((File) arg1).lastModified() - ((File) arg0).lastModified();
                    if (diff == 0) {
                        return 0;
                    }
                    return diff < 0 ? -1 : 1;
                }
            });
            // Joins the sorted names with no separator into a single debug log line.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < files.length; i++) {
                sb.append(files[i].getName());
            }
            AppLog.logDebug("LogFileUtilZip", "Sort result" + sb.toString());
        }
    }

    /**
     * @param originFilePath 文件/文件夹的地址
     * @param zipFileName    压缩包名字
     * @param zipPolicy      打包规则
     */
    public static void zipFiles(String originFilePath, String zipFileName, ZipPolicy zipPolicy) {
        boolean fileOK = false;
        // Nothing is written unless both strings are non-empty, the source path exists, and
        // the zip's parent directory exists or is created. A bare file name with no parent
        // directory also returns here.
        if (!TextUtils.isEmpty(originFilePath) && !TextUtils.isEmpty(zipFileName) && new File(originFilePath).exists()) {
            File file = new File(zipFileName);
            if (file.getParentFile() != null) {
                if (!file.getParentFile().exists()) {
                    fileOK = file.getParentFile().mkdirs();
                } else {
                    fileOK = true;
                }
            }
        }

        if (!fileOK) {
            return;
        }
        File originFile = new File(originFilePath);
        File zipFile = new File(zipFileName);

        // A single source file becomes one root-level entry if the policy accepts it; if it is
        // rejected, the archive is still created and then removed in finally because no entry was
        // counted, and the backup limit plays no part.
        if (originFile.isFile()) {
            EntryCounter entryCounter = new EntryCounter();
            ZipOutputStream zipOutputStream = null;
            try {
                zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                if (zipPolicy.accept(originFile)) {
                    addToZip(entryCounter, zipOutputStream, originFile, "");
                }
            } catch (FileNotFoundException e) {
                AppLog.logError("LogFileUtilZip", e);
                AppLog.flush(e);
            } finally {
                if (zipOutputStream != null) {
                    try {
                        zipOutputStream.close();
                    } catch (IOException e) {
                        AppLog.logError("LogFileUtilZip", e);
                        AppLog.flush(e);
                    }
                }
                // The counter decides deletion, not the file size: after close an archive with no
                // entries still exists on disk, so it is removed here.
                if (entryCounter.isEmpty()) {
                    zipFile.delete();
                }
            }
            return;
        }

        String rootName = "";
        // rootName 为空，此分支不会执行
        if (!TextUtils.isEmpty(rootName)) {
            EntryCounter entryCounter = new EntryCounter();
            ZipOutputStream zipOutputStream = null;
            try {
                zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                File[] listFiles = originFile.listFiles();
                if (listFiles != null && listFiles.length != 0) {
                    for (File file : listFiles) {
                        if (file != null && !file.isDirectory()) {
                            addToZip(entryCounter, zipOutputStream, file, "");
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                AppLog.logError("LogFileUtilZip", e);
                AppLog.flush(e);
            } finally {
                if (zipOutputStream != null) {
                    try {
                        zipOutputStream.close();
                    } catch (IOException e) {
                        AppLog.logError("LogFileUtilZip", e);
                        AppLog.flush(e);
                    }
                }
                if (entryCounter.isEmpty()) {
                    zipFile.delete();
                }
            }
            return;
        }

        // 分组模式（-2）：打包根目录下各子文件夹中的文件
        if (zipPolicy.getMode() == -2) {
            // Grouped mode handles each direct subdirectory of the source on its own and stores
            // its files under a dirName/ prefix in one shared archive; plain files at the top
            // level are skipped.
            EntryCounter entryCounter = new EntryCounter();
            ZipOutputStream zipOutputStream = null;
            try {
                zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                File[] childDirs = originFile.listFiles();
                if (childDirs != null && childDirs.length != 0) {
                    for (File dir : childDirs) {
                        if (dir == null) {
                            continue;
                        }
                        if (!dir.isDirectory()) {
                            continue;
                        }
                        // This first listing only decides whether to skip an empty or unreadable
                        // directory; the second listing below is the one that is sorted and
                        // zipped.
                        File[] files = dir.listFiles();
                        if (files == null || files.length == 0) {
                            continue;
                        }
                        ArrayList backupList = null;
                        // A backup limit of 0 or less leaves backupList null, so rejected files
                        // are dropped.
                        if (zipPolicy.getBackupLimit() > 0) {
                            backupList = new ArrayList();
                        }
                        File[] listFiles = dir.listFiles();
                        // 备份列表依赖排序结果
                        sortByModifiedTime(listFiles);
                        int zippedCount = 0;
                        // Rejected files are collected in newest-first order until the limit is
                        // reached, even when an accepted file comes later; they are used only if
                        // nothing in this directory was accepted.
                        for (int index = 0, length = listFiles.length; index < length; index++) {
                            File file = listFiles[index];
                            if (!zipPolicy.accept(file)) {
                                // 未被接受的文件留作备份，数量受 getBackupLimit 限制
                                if (backupList != null && backupList.size() < zipPolicy.getBackupLimit()) {
                                    backupList.add(file);
                                }
                                continue;
                            }
                            // Directory "app" and file "a.log" give the entry "app/a.log"; an
                            // accepted subdirectory is passed here too, and addToZip adds its
                            // whole tree under "app/sub/".
                            addToZip(entryCounter, zipOutputStream, file, dir.getName() + "/");
                            zippedCount++;
                        }

                        // If no file in this directory was accepted, the first getBackupLimit
                        // rejected files in sorted order are zipped. With a limit of 2 and five
                        // rejected files, the two most recently modified go in.
                        if (zippedCount == 0 && backupList != null && backupList.size() > 0) {
                            for (int i = 0; i < backupList.size(); i++) {
                                File file = (File) backupList.get(i);
                                AppLog.logDebug("LogFileUtilZip", "zip backupFiles " + file);
                                // Backup files raise entryCounter like accepted ones, so a
                                // directory rescued this way keeps the archive from being deleted.
                                addToZip(entryCounter, zipOutputStream, file, dir.getName() + "/");
                            }
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                AppLog.logError("LogFileUtilZip", e);
                AppLog.flush(e);
            } finally {
                if (zipOutputStream != null) {
                    try {
                        zipOutputStream.close();
                    } catch (IOException e) {
                        AppLog.logError("LogFileUtilZip", e);
                        AppLog.flush(e);
                    }
                }
                // The archive is removed only when no directory contributed an entry; one
                // non-empty group keeps the whole file.
                if (entryCounter.isEmpty()) {
                    zipFile.delete();
                }
            }
        } else {
            // 普通模式：打包根目录下的文件
            EntryCounter entryCounter = new EntryCounter();
            ZipOutputStream zipOutputStream = null;
            try {
                // The zip file is created before the listing, so an empty listing still leaves a
                // file on disk until finally removes it.
                zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                File[] listFiles = originFile.listFiles();
                if (listFiles == null || listFiles.length == 0) {
                    // This return still runs the finally block, which closes the stream and
                    // deletes the empty archive.
                    return;
                }

                ArrayList backupList = null;
                if (zipPolicy.getBackupLimit() > 0) {
                    backupList = new ArrayList();
                }
                sortByModifiedTime(listFiles);
                int zippedCount = 0;
                for (int index = 0, length = listFiles.length; index < length; index++) {
                    File file = listFiles[index];
                    if (!zipPolicy.accept(file)) {
                        if (backupList != null && backupList.size() < zipPolicy.getBackupLimit()) {
                            backupList.add(file);
                        }
                        continue;
                    }

                    // An accepted subdirectory is zipped with its full contents under its own
                    // name, for example "sub/x.log".
                    addToZip(entryCounter, zipOutputStream, file, "");
                    zippedCount++;
                }
                // With a limit of 3 and no file accepted, backupList holds the three newest files,
                // and they become root-level entries.
                if (zippedCount == 0 && backupList != null && backupList.size() > 0) {
                    for (int i = 0; i < backupList.size(); i++) {
                        File file = (File) backupList.get(i);
                        AppLog.logDebug("LogFileUtilZip", "zip backupFiles " + file);
                        addToZip(entryCounter, zipOutputStream, file, "");
                    }
                }
            } catch (FileNotFoundException e) {
                // Reached only when the zip file cannot be opened for writing; per-file read and
                // write errors are handled inside addToZip, so the run continues past them.
                AppLog.logError("LogFileUtilZip", e);
                AppLog.flush(e);
            } finally {
                if (zipOutputStream != null) {
                    try {
                        zipOutputStream.close();
                    } catch (IOException e) {
                        AppLog.logError("LogFileUtilZip", e);
                        AppLog.flush(e);
                    }
                }
                if (entryCounter.isEmpty()) {
                    zipFile.delete();
                }
            }
        }
    }

    /**
     * 将文件添加到ZIP文件中
     *
     * @param zipOutputStream 输出流对象
     * @param file            需要压缩的文件/文件夹
     * @param parentPath      压缩文件/文件夹的路径（如果是文件夹，则在路径后加"/"）
     */
    public static void addToZip(EntryCounter entryCounter, ZipOutputStream zipOutputStream, File file, String parentPath) {
        // Writes a file, or by recursion every file under a directory, as entries named parentPath
        // plus the path below; directories add no entry of their own, so an empty directory leaves
        // no trace, and errors are logged rather than thrown.
        FileInputStream fileInputStream = null;
        try {
            //判断是文件还是文件夹
            if (file.isDirectory()) {
                //取出文件夹中的文件(或子文件夹)
                File[] files = file.listFiles();
                //遍历子文件
                for (int i = 0; files != null && i < files.length; i++) {
                    // The prefix grows one level per recursion: parentPath "app/" and directory
                    // "old" give "app/old/" for its children.
                    addToZip(entryCounter, zipOutputStream, files[i], parentPath + file.getName() + "/");
                }
            } else {//不是文件夹, 是文件
                byte[] buffer = new byte[1024 * 4];
                int len;
                // Opening the input before starting the entry means an unreadable file fails with
                // no entry written and the counter unchanged.
                fileInputStream = new FileInputStream(file);
                //创建一个ZipEntry
                zipOutputStream.putNextEntry(new ZipEntry(parentPath + file.getName()));
                // The count rises as soon as the entry starts, so an entry whose copy fails later
                // still counts; a repeated entry name makes putNextEntry throw a ZipException
                // before this line, so that file is neither written nor counted.
                entryCounter.count++;
                // Copies in 4 KB chunks until read returns -1 at end of file.
                while ((len = fileInputStream.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, len);
                }
                //结束
                zipOutputStream.closeEntry();
            }
        } catch (IOException e) {
            AppLog.logError("LogFileUtilZip", e);
            AppLog.flush(e);
        } finally {
            // Closes the input whether or not the copy succeeded; the zip stream stays open for
            // the caller to close.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    AppLog.logError("LogFileUtilZip", e);
                    AppLog.flush(e);
                }
            }
        }

    }

    /**
     * Mutable count of started entries, passed by reference through every addToZip call of one
     * zipFiles run so nested calls add to the same total.
     */
    public static final class EntryCounter {
        public int count = 0;

        /**
         * zipFiles deletes the archive when this is true after closing the stream.
         */
        public final boolean isEmpty() {
            return count == 0;
        }
    }

    /**
     * Caller-supplied rules for zipFiles: accept filters files and subdirectories, getMode picks
     * grouped (-2) or flat handling of a directory source, and getBackupLimit caps the fallback
     * files zipped when none are accepted.
     */
    public interface ZipPolicy {

        /**
         * 是否要zip此文件
         */
        boolean accept(File file);

        /**
         * zipFiles分支模式，-2 为分组模式，其他为普通模式
         */
        int getMode();

        /**
         * 当前一个文件都没有被打包时，尝试去打包的日志数
         *
         * @return 为0代表不保留，文件都没有匹配到的会一个都不打包
         */
        int getBackupLimit();

    }
}
