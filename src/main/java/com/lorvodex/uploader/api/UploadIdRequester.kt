/*
 * Supplies file ids for uploads, either made locally from random data or fetched from the "edith"
 * token service. The three asynchronous request methods subscribe on the I/O scheduler with an
 * unbound dispose scope. If the response is empty or short, or the call fails, they fall back to
 * local ids, so their listeners' onError is never called here. The blocking variant instead throws
 * when the stream or the returned list has no item.
 */
package com.lorvodex.uploader.api

import android.annotation.SuppressLint
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.autoDispose
import com.lorvodex.uploader.api.internal.CheckVideoFileResult
import com.lorvodex.uploader.api.internal.TokenService
import app.config.AppConfigHolder
import util.hash.HashUtils
import org.json.JSONArray
import app.queue.TaskDispatcher
import app.utils.OpenGlUtils
import java.io.IOException
import java.security.SecureRandom

object UploadIdRequester {

    interface UploadIdRequestListener {
        fun onSuccess(fileIdList: List<String>)
        fun onError(code: String?, message: String?)
    }

    /**
     * One generator is shared by all id creation in this object.
     */
    private val secureRandom = SecureRandom()

    /**
     * Joins the decimal strings of two random longs and System.nanoTime, then hashes the seed with
     * HashUtils.sha1 and hex-encodes it with HashUtils.toHex.
     */
    private fun randomFileId(): String {
        val seed = secureRandom.nextLong().toString() + secureRandom.nextLong().toString() + System.nanoTime().toString()
        return HashUtils.toHex(HashUtils.sha1(seed))
    }

    /**
     * Returns exactly count local ids. A count of 0 gives an empty list, and a negative count
     * makes the ArrayList constructor throw.
     */
    fun generate(count: Int): List<String> {
        val results = ArrayList<String>(count)
        for (idx in 0 until count) {
            results.add(randomFileId())
        }
        return results
    }

    fun generateOne(): String {
        return randomFileId()
    }

    /**
     * Blocks the calling thread until the service answers and returns the first name from a
     * request for one. blockingFirst throws NoSuchElementException on an empty stream, and first()
     * throws it on an empty list.
     */
    @Throws(NoSuchElementException::class, IOException::class)
    fun requestFieldIdBlockly(fileType: String?): String {
        return AppConfigHolder.getService("edith").create(TokenService::class.java).getQCloudUploadFileName(fileType, 1).blockingFirst().first()
    }

    interface RequestFileNameListener {
        fun onSuccess(fileIdList: List<CheckVideoFileResult>)
        fun onError(code: String?, message: String?)
    }

    // On an empty response or an error, file ids are generated locally instead.
    @SuppressLint("RxLeakedSubscription")
    fun requestFileId(listener: UploadIdRequestListener, @FileTypeDef biz: String? = "notes") {
        // Asks for one name for biz. Only emptiness is checked, so the service's list is passed on
        // whatever its size.
        AppConfigHolder.getService("edith").create(TokenService::class.java).getQCloudUploadFileName(biz, 1)
                .subscribeOn(TaskDispatcher.ioScheduler())
                .autoDispose(ScopeProvider.UNBOUND)
                .subscribe(
                    { listener.onSuccess(if (it.isNotEmpty()) it else generate(1)) },
                    { listener.onSuccess(generate(1)) }
        )
    }

    @SuppressLint("RxLeakedSubscription")
    fun requestFileIdList(fileNum: Int, listener: UploadIdRequestListener, biz: String? = "notes") {
        OpenGlUtils.logInfo("Uploader-Impl","requestFileIdList, fileNum: " + fileNum)
        // Keeps the response only if it has at least fileNum entries. For example, asking for 3
        // and receiving 2 discards both and generates 3 local ids. Errors are logged first and
        // then answered with local ids too.
        AppConfigHolder.getService("edith").create(TokenService::class.java).getQCloudUploadFileName(biz, fileNum)
                .subscribeOn(TaskDispatcher.ioScheduler())
                .autoDispose(ScopeProvider.UNBOUND)
                .subscribe(
                    {
                        OpenGlUtils.logInfo("Uploader-Impl","requestFileIdList, success")
                        listener.onSuccess(if (it != null && it.size >= fileNum) it else generate(fileNum))},
                    {
                        OpenGlUtils.logUploadError(null, it)
                        listener.onSuccess(generate(fileNum))
                    }
        )
    }

    @SuppressLint("RxLeakedSubscription")
    fun requestFileNameWithCheckMd5(filemd5List: List<String>,listener: RequestFileNameListener, @FileTypeDef biz: String? = "notes"){
        // The md5 values are sent as a JSON array string, e.g. ["a1","b2"]. An empty list sends
        // [].
        val jsonArray = JSONArray()
        filemd5List.forEach {
            jsonArray.put(it)
        }

        // Asks for one name no matter how many md5 values are sent.
        AppConfigHolder.getService("edith").create(TokenService::class.java).getQCloudUploadFileNameV2(jsonArray.toString(), biz, 1)
            .subscribeOn(TaskDispatcher.ioScheduler())
            .autoDispose(ScopeProvider.UNBOUND)
            .subscribe(
                { list ->
                    listener.onSuccess(if (list.isNotEmpty()) {list } else {
                        // The fallback entry has an empty first field, one local id and false. The
                        // error branch below builds the same entry.
                        val listResult = arrayListOf<CheckVideoFileResult>()
                        listResult.add(CheckVideoFileResult("", generate(1).get(0), false))

                        listResult
                    })
                },
                {
                    val listResult = arrayListOf<CheckVideoFileResult>()
                    listResult.add(CheckVideoFileResult("", generate(1).get(0), false))

                    listener.onSuccess(listResult)
                }
            )
    }
}
