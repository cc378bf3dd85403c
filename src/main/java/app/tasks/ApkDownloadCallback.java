/*
 * Turns download events into notification updates on the owning ApkDownloadService, then stops
 * that service after a delay once the download finishes, fails or is cancelled. Each of those
 * three end events first clears service.downloading, which also silences any progress callback
 * that arrives later. A successful finish also hands the APK path to an in-app install broadcast
 * before the notification is updated.
 */
package app.tasks;

import android.content.Intent;

import com.sellafen.slytherin.biz_common.upgrade.service.ApkDownloadService;


import download2.DownloadListener;

    public final class ApkDownloadCallback implements DownloadListener {
        
        public ApkDownloadCallback(final ApkDownloadService service) {
            this.service = service;
        }
        
        public final ApkDownloadService service;
        
        @Override
        public final void onStart() {
            // 开始回调
        }
        
        @Override
        public final void onProgress(final int progress) {
            // 进度回调
            if (service.downloading) {
                // A progress of 0 or less shows the preparing text; a progress of 42 gives the
                // downloading text ending in "42%".
                final String msg = progress > 0
                        ? "正在下载Sigma最新版本... " + progress + '%'
                        : "准备下载Sigma最新版本...";
                service.updateNotification(msg, progress, true, false);
            }
        }
        
        @Override
        public final void onProgress(final long downloaded, final long total) {
            // 详细进度回调
        }
        
        @Override
        public final void onPause() {
            // 暂停回调
        }
        
        @Override
        public final void onWait() {
            // 完成回调
        }
        
        @Override
        public final void onFinish(final String filePath) {
            // 完成下载回调
            final boolean success = filePath != null && !filePath.isEmpty();
            service.downloading = false;
            final String msg = success ? "Sigma最新版本下载完成" : "Sigma最新版本下载失败";
            if (success) {
                // 发送APK安装广播
                final Intent intent = new Intent("com.dorbevo.sigma.upgrade.ACTION_APK_INSTALL");
                intent.setPackage(service.getPackageName()); // 指定包名，确保广播只发送到本应用内部
                intent.putExtra("apk_path", filePath);
                service.sendBroadcast(intent);
            }
            service.updateNotification(msg, 100, true, false); // 进度设为100%表示完成
            // Success and failure of onFinish both stop the service after 3000 ms; onError waits
            // 5000 ms and onCancel 2000 ms.
            service.stopDelayed(3000L);
        }
        
        @Override
        public final void onError(final String error) {
            // 错误回调
            service.downloading = false;
            final String msg = "Sigma最新版本下载失败" + (error.isEmpty() ? "" : ": " + error);
            // Error and cancel pass -1 as progress instead of a percentage.
            service.updateNotification(msg, -1, false, false);
            service.stopDelayed(5000L);
        }
        
        @Override
        public final void onCancel() {
            // 取消回调
            service.downloading = false;
            final String msg = "Sigma最新版本下载已取消";
            service.updateNotification(msg, -1, false, false);
            service.stopDelayed(2000L);
        }
    }
