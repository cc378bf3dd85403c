package app.task3

import android.app.Application
import android.net.Uri
import app.log.AppLog
import app.log.LogBusiness
import com.lorvodex.uploader.api.length
import java.io.InputStream

/**
 * 高版本系统 外部文件系统
 */
class HighVersionExternalFile(
	val context: Application,
	val backup: FilePathApi,
	val uri: Uri
) : ExternalFile {

	/**
	 * Returns null instead of throwing. The caller closes the stream.
	 */
	fun openUriStream(): InputStream? {
		AppLog.logInfo(LogBusiness.CAPA_LOG, "Files", "openInputSteamHigh $uri")
		return try {
			context.contentResolver.openInputStream(uri)
		} catch (e: Throwable) {
			AppLog.logError(LogBusiness.CAPA_LOG, "Files", e)
			null
		}
	}

	override fun getPath(): String? {
		// The backup path is preferred. The uri string is used only when it has readable content.
		return backup.getPath() ?: if (isValidLength()) {
			uri.toString()
		} else {
			null
		}
	}

	override fun exists(): Boolean {
		// Non-content uris can exist only through the backup.
		return backup.exists() || if ("content" == uri.scheme) {
			openUriStream()?.also { stream ->
				runCatching { stream.close() }.exceptionOrNull()?.printStackTrace()
			} != null
		} else {
			false
		}
	}

	override fun isValidLength(): Boolean {
		return backup.isValidLength() || runCatching {
			// An empty stream, an unopenable uri or an exception all count as invalid.
			openUriStream()?.use { ins ->
				ins.available() > 0
			}
		}.getOrNull() == true
	}

	override fun lastModified(): Long {
		// The backup's time is preferred, then the provider's "last_modified" column; 0 when neither has one.
		val lastModified = backup.lastModified()
		if (lastModified > 0) return lastModified
		return runCatching {
			context.contentResolver.query(uri, null, null, null, null)?.use {
				it.moveToFirst()
				it.getLong(it.getColumnIndexOrThrow("last_modified"))
			}
		}.getOrNull() ?: 0L
	}

	override fun length(): Long {
		val length = backup.length()
		// A backup length of 0 or less falls through to a lookup by uri scheme.
		if (length > 0) {
			return length
		}
		// By scheme: content reads the SIZE column and falls back to the descriptor size, file
		// reads the descriptor size, android.resource the asset length; anything else is -1.
		return uri.length(context)
	}

	override fun openInputStream(): InputStream? {
		// A throwing backup is treated like one returning null.
		return runCatching {
			backup.openInputStream()
		}.getOrNull() ?: openUriStream()
	}

	override fun delete() {
		// Only the backup is deleted, and the uri's content is left untouched.
		backup.delete()
	}

	override fun isFile(): Boolean {
		return exists()
	}

	override fun toString(): String {
		return "HighVersionOSExternalFile(context=$context, backup=$backup, uri=$uri)"
	}
}
