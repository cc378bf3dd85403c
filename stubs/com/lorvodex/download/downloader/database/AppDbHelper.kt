// Stands in for the download library's on-disk task store (not served): the download tasks are the
// rows of the app's own "prdownloader" table (app.download.DownloadDbHelper); that table has no
// group column, so a lookup by group finds none.
package com.lorvodex.download.downloader.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.download.DownloadDao
import app.download.DownloadDbHelper
import app.download.DownloadTask

class AppDbHelper(context: Context) : DownloadDao {
    private val helper = DownloadDbHelper(context)

    private fun query(where: String?, args: Array<String>?): List<DownloadTask> {
        val result = ArrayList<DownloadTask>()
        helper.readableDatabase.query("prdownloader", null, where, args, null, null, null).use { cursor ->
            while (cursor.moveToNext()) result.add(read(cursor))
        }
        return result
    }

    private fun read(c: Cursor): DownloadTask = DownloadTask().apply {
        id = c.getInt(c.getColumnIndexOrThrow("id"))
        url = c.getString(c.getColumnIndexOrThrow("url"))
        eTag = c.getString(c.getColumnIndexOrThrow("etag"))
        dirPath = c.getString(c.getColumnIndexOrThrow("dir_path"))
        fileName = c.getString(c.getColumnIndexOrThrow("file_name"))
        totalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"))
        downloadedBytes = c.getLong(c.getColumnIndexOrThrow("downloaded_bytes"))
        updateTime = c.getLong(c.getColumnIndexOrThrow("last_modified_at"))
        status = c.getInt(c.getColumnIndexOrThrow("status"))
        supportsResume = c.getInt(c.getColumnIndexOrThrow("support_resume"))
    }

    private fun values(task: DownloadTask): ContentValues = ContentValues().apply {
        put("id", task.id)
        put("url", task.url)
        put("etag", task.eTag)
        put("dir_path", task.dirPath)
        put("file_name", task.fileName)
        put("total_bytes", task.totalBytes)
        put("downloaded_bytes", task.downloadedBytes)
        put("last_modified_at", task.updateTime)
        put("status", task.status)
        put("support_resume", task.supportsResume)
    }

    override fun findById(id: Int): DownloadTask? = query("id = ?", arrayOf(id.toString())).firstOrNull()

    override fun findByGroup(groupId: Int): List<DownloadTask> = emptyList()

    override fun findByUrl(url: String): List<DownloadTask> = query("url = ?", arrayOf(url))

    override fun insert(downloadTask: DownloadTask) {
        helper.writableDatabase.insert("prdownloader", null, values(downloadTask))
    }

    override fun remove(id: Int) {
        helper.writableDatabase.delete("prdownloader", "id = ?", arrayOf(id.toString()))
    }

    override fun update(downloadTask: DownloadTask) {
        helper.writableDatabase.update("prdownloader", values(downloadTask), "id = ?", arrayOf(downloadTask.id.toString()))
    }
}
