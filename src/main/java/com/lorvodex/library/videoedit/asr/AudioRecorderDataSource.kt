/*
 * Turns an IXavAudioRecorder into a pull-style PCM source. start() prepares the recorder for 16
 * kHz mono with sample format 1 and registers a listener whose data callback appends each arriving
 * chunk to an in-memory byte buffer. read() copies from the front of that buffer and drops what it
 * copied, so the buffer works as a FIFO shared by the recorder callback and the reader, both
 * guarded by mDataLock. isRunning follows the recorder's started and stopped notifications, not
 * the return value of start().
 */
package com.lorvodex.library.videoedit.asr

import com.lorvodex.library.videoedit.audiorecord.IXavAudioRecorder
import com.lorvodex.library.videoedit.callback.IXavAudioRecorderListener
import com.lorvodex.library.videoedit.define.REAudioRecorderParameter

import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

class AudioRecorderDataSource(private val mAudioRecorder: IXavAudioRecorder) : IPCMDataSource {

    /**
     * Grows on every data callback and shrinks on every read; it starts empty and is never null.
     */
    private var mData: ByteArray = byteArrayOf()
    private val mDataLock: Any = Any()

    private val isRecording: AtomicBoolean = AtomicBoolean(false)

    override fun availableLength(): Int {
        synchronized(mDataLock) {
            return mData.size
        }
    }

    override fun read(buffer: ByteArray, sizeInByte: Int): Int {
        synchronized(mDataLock) {
            val dataLen = mData.size
            val buffLen = buffer.size
            if (sizeInByte > buffLen) {
                throw RuntimeException("Invalid length: $sizeInByte, dstArrayLength: $buffLen")
            }
            // Example: with 300 bytes buffered and 640 requested, 300 is returned; read never
            // blocks waiting for more data.
            val realLen = if (dataLen < sizeInByte) dataLen else sizeInByte
            System.arraycopy(mData, 0, buffer, 0, realLen)
            // Keeps only the unread tail, so each read copies the whole remaining buffer.
            mData = Arrays.copyOfRange(mData,realLen, dataLen)
            return realLen
        }
    }

    override fun start(): Int {
        val param = REAudioRecorderParameter().apply {
            mSampleRate = 16000
            mChannelCount = 1
            mSampleFormat = 1
        }
        val listener = object : IXavAudioRecorderListener {
            override fun notifyAudioRecordStarted() {
                isRecording.set(true)
            }

            override fun notifyAudioRecordDataArrived(
                byteArray: ByteArray,
                realLength: Int,
                channelCount: Int,
                sampleFormat: Int,
                sampleRate: Int
            ) {
                // A chunk that does not match the format requested in param is rejected by
                // throwing inside the recorder callback.
                if (channelCount != 1 || sampleRate != 16000 || sampleFormat != 1) {
                    throw RuntimeException("Invalid audio data format. numChannels: $channelCount, sampleRate: $sampleRate, sampleFormat: $sampleFormat")
                }
                synchronized(mDataLock) {
                    val orig = mData
                    // Grows the array to hold old plus new bytes, then copies the new chunk in
                    // after the old data.
                    mData = Arrays.copyOf(orig, orig.size + byteArray.size)
                    System.arraycopy(byteArray, 0, mData, orig.size, byteArray.size)
                }
            }

            override fun notifyAudioRecordStopped() {
                isRecording.set(false)
            }

        }

        // Validity is checked only after param and listener are built, and prepare must run before
        // start on the recorder.
        if (!mAudioRecorder.isValid) {
            throw RuntimeException("Invalid audio recorder")
        }
        mAudioRecorder.prepare(param, listener)
        return mAudioRecorder.start()
    }

    override fun stop() {
        if (!mAudioRecorder.isValid) {
            throw RuntimeException("Invalid audio recorder")
        }
        mAudioRecorder.stop()
    }

    /**
     * Becomes true only once the recorder reports that it started, which can be later than the
     * moment start() returns.
     */
    override fun isRunning(): Boolean {
        return isRecording.get()
    }

    override fun release() {
        mAudioRecorder.release()
    }

}
