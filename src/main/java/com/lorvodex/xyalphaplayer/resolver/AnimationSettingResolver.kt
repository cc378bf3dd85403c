/*
 * Finds settings.json in a directory during construction and keeps its text, then parses it on
 * demand into an AnimationConfigBean plus the video path resolved against that directory. Errors
 * are stored in throwable rather than thrown, and getVideoConfig returns them as the third element
 * of its Triple.
 */
package com.lorvodex.xyalphaplayer.resolver

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader

class AnimationSettingResolver(private val directory: String) {

    constructor(dirFile: File) : this(dirFile.path)

    /**
     * Last error seen; a successful getVideoConfig sets it back to null.
     */
    private var throwable: Throwable? = null

    private var settingJson: String = ""

    init {
        settingJson = ""
        getJsonFile(File(directory))
    }

    private fun getJsonFile(file: File) {
        var filterFiles: Array<File>? = null
        if (file.exists() && file.isDirectory) {
            // Matches the exact name settings.json only.
            filterFiles = file.listFiles { _, name -> name == "settings.json" }
        }
        if (filterFiles.isNullOrEmpty()) {
            throwable = FileNotFoundException(".json file not found!!!")
            return
        } else {
            readFromJson(filterFiles.first())
        }
    }

    private fun readFromJson(file: File) {
        try {
            if (!file.exists()) {
                throwable = FileNotFoundException(".json file not found!!!")
                return
            }
            val sb = StringBuilder()
            FileInputStream(file).apply {
                BufferedReader(InputStreamReader(this)).apply {
                    var str: String? = readLine()
                    while (str != null) {
                        // Lines are joined without newlines, which JSON parsing tolerates as
                        // whitespace is optional.
                        sb.append(str)
                        str = readLine()
                    }
                    close()
                }
                close()
            }
            settingJson = sb.toString()
        } catch (e: Exception) {
            throwable = e
        }
    }

    fun getVideoConfig(): Triple<AnimationConfigBean?, String, Throwable?> {
        // A missing, empty or unreadable file all end here with the stored error, or a new
        // FileNotFoundException when none was stored.
        if (settingJson.isEmpty()) {
            return Triple(null, "", throwable ?: FileNotFoundException(".json not found!!!"))
        }
        var resultBean: AnimationConfigBean? = null
        var resultVideoPath = ""
        try {
            // Gson fills fields by name, so the Kotlin default for preMultiply is not applied and
            // the value is read again from the JSON tree.
            resultBean = Gson().fromJson(settingJson, AnimationConfigBean::class.java)
            val jsonObject = JsonParser().parse(settingJson).asJsonObject
            val elementPreMult = jsonObject.get("preMultiply")
            if (elementPreMult == null) {
                // Example: no preMultiply key gives 1; "preMultiply": 0 gives 0.
                resultBean?.preMultiply = 1
            } else {
                resultBean?.preMultiply = elementPreMult.asInt
            }
            // A missing srcVideo comes back from Gson as null and is reported with an empty path.
            if (resultBean?.srcVideo.isNullOrEmpty()) {
                throwable = IllegalArgumentException("json config (srcVideo) error !")
                return Triple(resultBean, resultVideoPath, throwable)
            }
            // Example: directory /data/anim and srcVideo a.mp4 give /data/anim/a.mp4.
            resultVideoPath = "$directory${File.separator}${resultBean?.srcVideo}"
            throwable = null
        } catch (e: JsonSyntaxException) {
            throwable = e
        } catch (e: JsonParseException) {
            throwable = e
        }
        return Triple(resultBean, resultVideoPath, throwable)
    }

}
