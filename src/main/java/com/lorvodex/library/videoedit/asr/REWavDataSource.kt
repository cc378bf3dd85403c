/*
 * Replays a WAV file as a PCM source paced like live speech. start() opens the file past its
 * header. Each read() sleeps for as long as the requested audio would last at 16 kHz and then
 * fills the caller's buffer from the file. read() returns -1 once the stream is closed or at end
 * of file, and RealtimeASRClient's IO loop takes a non-positive read as the end of input. stop()
 * closes the stream.
 */
package com.lorvodex.library.videoedit.asr

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class REWavDataSource(private val wavPath: String) : IPCMDataSource{

    private var isRunning = false
    private var wavin: FileInputStream? = null
    private var fileLength: Long = 0

    override fun availableLength(): Int {
        // Reports a fixed 10240 whatever is left in the file, so a caller's length check passes
        // for any slice up to that size.
        return 10240
    }

    override fun read(buffer: ByteArray, sizeInByte: Int): Int {
        if (wavin == null) {
            return -1
        }
        val lengthByShort = sizeInByte / 2 // 一个Short = 2 Byte
        // 睡一段时间模拟人说话的语速
        val sleepTime = (lengthByShort * 1000 / 16000).toLong()
        try {
            Thread.sleep(sleepTime)
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        }

        var dataRead = 0;
        try {
            dataRead = wavin!!.read(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (dataRead < 0) {
            return -1
        }
        val data = ShortArray(lengthByShort)
        var index = 0
        while (index < dataRead) {
            // Builds each 16-bit sample from a low byte (masked to unsigned) and a signed high
            // byte, which is little-endian order.
            data[index / 2] = (buffer[index + 1].toInt() shl 8 or (buffer[index].toInt() and 0xff)).toShort()
            index += 2
        }

        // The samples are turned back into little-endian bytes, so the buffer keeps the byte order
        // the file had.
        System.arraycopy(shortArrayToByteArray(data), 0, buffer, 0, dataRead - 0)
        return buffer.size
    }

    fun shortArrayToByteArray(shortArray: ShortArray): ByteArray {
        // Writes each sample back as a little-endian byte pair.
        val byteBuffer = ByteBuffer.allocate(shortArray.size * Short.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)
        val shortBuffer = byteBuffer.asShortBuffer()
        shortBuffer.put(shortArray)
        return byteBuffer.array()
    }

    override fun start(): Int {
        try {
            wavin = FileInputStream(wavPath)
            // Skips the 44-byte canonical WAV header so that reads start at the PCM samples.
            wavin!!.skip(44)
        } catch (e: FileNotFoundException) {
            wavin = null
            e.printStackTrace()
            // Returns -1 on failure and 0 on success, and RealtimeASRClient.start passes a
            // non-zero code back to its own caller.
            return -1
        } catch (e: IOException) {
            e.printStackTrace()
            return -1
        }
        return 0
    }

    override fun stop() {
        try {
            wavin?.close()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
        wavin = null
        isRunning = false
    }

    override fun isRunning(): Boolean {
        return isRunning
    }

    override fun release() {

    }
}
