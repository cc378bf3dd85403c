package com.lorvodex.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvodex.media.player.misc.IMediaDataSource;
import com.lorvodex.media.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Every field here is implicitly public static final and a compile-time constant, so callers copy
 * its value when they are compiled. Renumbering one means the callers must be rebuilt too. Nested
 * listener interfaces are implicitly public and static. A bare null passed to setDataSource does
 * not compile, because the String, FileDescriptor and IMediaDataSource overloads all accept it;
 * cast it to pick one.
 */
public interface IMediaPlayer {
    /** -------Begin: 播放器生命周期接口------*/
    /**
     * 异步准备播放
     */
    void prepareAsync() throws IllegalStateException;

    /**
     * 开始播放
     * @throws IllegalStateException
     */
    void start() throws IllegalStateException;
    /**
     * 暂停播放，可以用start()恢复播放
     * @throws IllegalStateException
     */
    void pause() throws IllegalStateException;
    /**
     * 退出播放直到调用prepareAsync()，退出后，不能调用start()
     * @throws IllegalStateException
     */
    void stop() throws IllegalStateException;
    /**
     * 重启预解码录屏
     */
    void restartRecording();
    /**
     * 关闭播放器。释放native资源，重开后需要重新从头调用播放器生命周期各方法
     */
    void release();
    /**
     * 重置播放器相关信息，与release不同的是，播放器对象仍然保留
     */
    void reset();
    /** -------End: 播放器生命周期接口------*/


    /** -------Begin: 设置播放参数回调接口------*/
    /**
     * 设置使用播放到来源
     * @param path
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSourceJson(Context context, String jsonPath, int retryCount)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    int readMetadata(String jsonPath) throws IllegalStateException;

    int readDns(String host, String ips);

    void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    @TargetApi(14)
    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Sets the data source (FileDescriptor) to use. It is the caller's responsibility
     * to close the file descriptor. It is safe to do so as soon as this call returns.
     *
     * @param fd the FileDescriptor for the file you want to play
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    void setOnSelectUrlListener(OnUrlSelectListener listener);

    interface OnUrlSelectListener {
        String onUrlSelect(IMediaPlayer mp, String url, int error);
    }

    /**
     * 设置数据源
     * @param mediaDataSource
     */
    void setDataSource(IMediaDataSource mediaDataSource);

    void setOnNetworkQualityListener(OnNetworkQualityListener listener);

    interface OnNetworkQualityListener {
        void onNetworkQuality(IMediaPlayer player, int networkqualitylevel, int networkqualityspeed);
    }
    void setLogLevel(int level);

    /**
     * Log level for callback
     * @param level
     */
    void setCallbackLogLevel(int level);

    /** -------End:  设置播放参数接口------*/
    /** -------Begin: 播放信息获取相关接口------*/
    /**
     * 获取当前播放到位置，单位ms?
     * @return
     */
    long getCurrentPosition();

    /**
     * 获得视频播放总时长
     * @return
     */
    long getDuration();

    boolean isRendering();

    /**
     * 播放定位到指定时间戳
     * @param msec
     * @throws IllegalStateException
     */
    void seekTo(long msec) throws IllegalStateException;

    /**
     * 获取播放器当前状态
     * @return
     */
    int getPlayerState();

    /**
     * 是否正在播放
     * @return
     */
    boolean isPlaying();

    /**
     * Deprecation only warns callers; the method stays abstract, so every implementation must
     * still provide it. The same holds for setKeepInBackground, setWakeMode and setLogEnabled.
     */
    @Deprecated
    boolean isPlayable();

    boolean isLooping();

    float getCacheSdkThreshold();

    /**
     * 设置循环播放
     * @param looping
     */
    void setLooping(boolean looping);

    int loadCacheSdkSym();

    /**
     * 缓存能力复用
     * @param value
     */
    void setCacheShare(int value) throws IllegalStateException;
    /**
     * 设置缓存SDK发送数据
     * @param sdklog_buffer
     * @param buffer_size
     */
    void setCacheSdkInputData(String sdklog_buffer, int buffer_size) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    long getAlreadyCachedSize();

    long getRealCacheBytes();

    String getPlayUrl() throws IllegalStateException;

    String getUrlInfo() throws IllegalStateException;

    float getSpeed(float def);

    String getDynamicBufferString();

    interface OnBprearedListener {
        void onBpreared(IMediaPlayer mp, PlayerEvent playerEvent);
    }

    /**
     * 获取视频文件大小
     * @return
     */
    long getFileSize();

    /**
     * 获取播放器视频视宽
     * @return
     */
    int getVideoWidth();

    /**
     * 获取播放器视频视高
     * @return
     */
    int getVideoHeight();

    /**
     * 获得视频aspect ratio分子
     * @return
     */
    int getVideoSarNum();

    /**
     * Together with getVideoSarNum this gives the sample aspect ratio. The display width is width
     * * num / den, so a 1440x1080 frame with 4/3 shows as 1920x1080.
     */
    int getVideoSarDen();

    float getVideoBitRate();

    void setOnBprearedListener(OnBprearedListener listener);

    int getAudioSessionId();

    /**
     * 获取播放器信息
     * @return
     */
    MediaInfo getMediaInfo();

    /**
     * 获取音视频相关信息
     * @return
     */
    ITrackInfo[] getTrackInfo();


    float getVideoOutputFramesPerSecond();

    float getVideoDecodeFramesPerSecond();

    float getVmaf();
    long getVideoCachedDuration();

    long getAudioCachedDuration();

    long getVideoCachedBytes();

    long getAudioCachedBytes();

    long getVideoCachedPackets();

    long getSourcFpsAudio();

    long getBufferFrameAudio();

    long getRenderFpsAudio();

    long getBufferFrameVideo();

    long getBufferTimeAudio();

    long getBufferTimeVideo();

    long getSourcFpsVideo();

    long getAudioCachedPackets();

    long getVideoPacketCount();

    long getPktTotalSize();


    long getAsyncStatisticBufForwards();

    long getAsyncStatisticBufCapacity();

    long getAsyncStatisticBufBackwards();

    long getTrafficStatisticByteCount();

    long getTrafficStatisticCDNByteCount();

    long getTrafficStatisticPCDNByteCount();

    long getTrafficStatisticInetByteCount();

    long getTrafficStatisticInet6ByteCount();

    long getCacheStatisticCountBytes();

    long getCacheStatisticFileForwards();

    long getCacheStatisticFilePos();

    long getCacheStatisticPhysicalPos();

    float getAudioBitRate();

    long getConsumeStatisticByteCount();

    long getBitRate();

    long getBitrateAudio();

    long getBitrateVideo();

    void startFadeIn();

    /**
     * 获取播放器当前解码方式
     * @return
     */
    int getVideoDecoder();

    float getDropPacketRateBeforeDecode();

    long getDroppedVideoFrameCount();

    long getDroppedVideoPacketCount();

    float getDropFrameRate();

    float getAvUnsyncAverage();

    long getEnableSrHisi();

    void stopHisiSr() throws IllegalStateException;

    long getFramesDroppedVideo();

    long getFramesDroppedAudio();

    long getSslTime();

    long getDnsTime();

    long getReceiveTime();

    long getTcpTime();

    long getPretransferTime();

    float getPlayerCountRetPrediction();

    int loadPlayerCountSdkSym();

    void setPlayerCountSdkInputData(String sdklog_buffer) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setMute(boolean needMute);

    String getDataSource();

    /**
     * 获取播放器Address，区分不同的播放器
     * @return
     */
    String getPlayerAddress();


    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);
    /** -------End: 播放信息获取相关接口------*/


    /** -------Begin: 其他接口------*/

    long getSeekLoadDuration();

    long getFirstTcpReadTime();

    long getTcpSpeed();

    long getLastTcpSpeed();

    long getDownloadType();

    long getNetworkQualityLevel();

    long getNetworkQualitySpeed();

    long getFirstDynamicBufferPlayerPreload();

    long getFinallyReadSize();

    long getHttpRequestCount();

    long getHttpRequestFailCount();

    long getHttpRequestSucceedCount();

    long getMaxBufferSize();

    long getStreamGopTime();

    void uploadRedDownloadReleaseInfo();

    void setAudioStreamType(int streamtype);

    /**
     * 设置显示的View
     * @param holder
     */
    void setDisplay(SurfaceHolder holder);

    /**
     * 设置显示的Surface
     * @param surface
     */
    void setSurface(Surface surface);

    void setSurfaceView(SurfaceView surfaceView);

    /**
     * @param speed
     */
    void setSpeed(float speed);

    /**
     *
     * @param category
     * @param name
     * @param value
     */
    void setOption(int category, String name, float value);

    /**
     *
     * @param category
     * @param name
     * @param value
     */
    void setOption(int category, String name, long value);

    /**
     *
     * @param category
     * @param name
     * @param value
     */
    void setOption(int category, String name, String value);

    /**
     * set screen on while playing.
     * @param screenOn
     */
    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Sets the audio volume of this MediaPlayer object
     * @param leftVolume
     * @param rightVolume
     */
    void setVolume(float leftVolume, float rightVolume);

    @Deprecated
    void setKeepInBackground(boolean enable);

    @Deprecated
    void setWakeMode(Context context, int mode);

    @Deprecated
    void setLogEnabled(boolean enable);

    void setOnControlMessageListener(OnControlMessageListener listener);

    interface OnControlMessageListener {
        String onControlResolveSegmentUrl(int segment);
    }

    void setOnNativeInvokeListener(OnNativeInvokeListener listener);
    interface OnNativeInvokeListener
    {
        /**
         * CTRL_ codes start at 0x20001, apart from every EVENT_ code (1 to 8, 0x10, and 0x1003 to
         * 0x1010). This lets both kinds share the what argument of onNativeInvoke without
         * clashing, so new codes must stay out of each other's range. 0x20004 and 0x20006 are not
         * defined here.
         */
        int CTRL_WILL_TCP_OPEN = 0x20001; // NO ARGS
        int CTRL_DID_TCP_OPEN = 0x20002;
        int CTRL_WILL_HTTP_OPEN = 0x20003; // NO ARGS
        int CTRL_WILL_LIVE_OPEN = 0x20005; // NO ARGS
        int CTRL_WILL_CONCAT_RESOLVE_SEGMENT = 0x20007; // NO ARGS

        int EVENT_WILL_HTTP_OPEN = 1; // ARG_URL
        int EVENT_DID_HTTP_OPEN = 2; // ARG_URL, ARG_ERROR, ARG_FAMILY, ARG_IP, ARG_PORT, ARG_FD, ARG_OFFSET, ARG_HTTP_CODE
        int EVENT_WILL_HTTP_SEEK = 3; // ARG_URL, ARG_OFFSET
        int EVENT_DID_HTTP_SEEK = 4; // ARG_URL, ARG_OFFSET, ARG_ERROR, ARG_HTTP_CODE
        int EVENT_WILL_DNS_PARSE = 5; // ARG_URL
        int EVENT_DID_DNS_PARSE = 6; // ARG_URL, ARG_ERROR, ARG_FAMILY, ARG_IP, ARG_OFFSET
        /**
         * This is hexadecimal, so the value is 16, not 10.
         */
        int EVENT_IJKMEDIACODC_INFO = 0x000010;
        /**
         * The 0x100x codes are hexadecimal: 0x1003 is 4099 and 0x1009 is 4105.
         */
        int EVENT_CACHE_STATISTIC = 0x1003;
        int EVENT_CRONET_NETWORK_STATISTIC = 0x1004;
        int EVENT_DEFAULT_TCP_RECV_BUFFER = 0x1005;
        int EVENT_ERROR = 0x1006;
        int EVENT_PCDN_SOURCE = 0x1007;
        int EVENT_PCDN_SWITCH_INFO = 0x1008;
        int EVENT_FIRST_CATON_OFFSET = 0x1009;
        /**
         * This code is hexadecimal, so 0x1010 is 4112. After 0x1009 (4105) the values 0x100A to
         * 0x100F are skipped. Compare against the constant, never against decimal 1010.
         */
        int EVENT_CONTAIN_PCDN_STREAM = 0x1010;

        /**
         * This sits with the small HTTP and DNS codes 1 to 6; the value 7 is not defined here.
         */
        int EVENT_NETWORK_DONE = 8; // ARG_URL, ARG_ERROR

        /**
         * These are keys into the Bundle handed to onNativeInvoke. The trailing comment on each
         * EVENT_ code lists the keys that event is meant to carry.
         */
        String ARG_URL = "url";
        String ARG_ERROR = "error"; // for EVENT_DID_HTTP_OPEN
        String ARG_FAMILY = "family";
        String ARG_IP = "ip";
        String ARG_PORT = "port";
        String ARG_FD = "fd";
        String ARG_OFFSET = "offset";
        String ARG_HTTP_CODE = "http_code";
        String ARG_CODEC_TYPE = "codec_type";
        String ARG_CODEC_NAME = "codec_name";
        String ARG_CODEC_RANK = "codec_rank";
        String ARG_SEGMENT_INDEX = "segment_index";
        String ARG_RETRY_COUNTER = "retry_counter";
        String ARG_FILE_SIZE = "file_size";

        boolean onNativeInvoke(int what, Bundle args);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * info and/or warning about the media or its playback.
     */
    interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         * @param mp    the MediaPlayer the info pertains to
         * @param what    the type of info or warning. <p>
         * 				  MEDIA_INFO_BAD_INTERLEAVING <br>
         * 				  MEDIA_INFO_BUFFERING_START <br>
         * 				  MEDIA_INFO_BUFFERING_END <br>
         * 				  MEDIA_INFO_NOT_SEEKABLE <br>
         * 				  MEDIA_INFO_UNKNOWN <br>
         * 				  MEDIA_INFO_METADATA_UPDATE <br>
         * 				  MEDIA_INFO_VIDEO_TRACK_LAGGING <br>
         * 				  MEDIA_INFO_VIDEO_RENDERING_START <br>
         * @param extra  an extra code, specific to the info. Typically implementation dependant.
         * @param playerEvent 与播放器秒开绘制相关的耗时
         * @return true if the method handled the info, false if it didn't.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra, PlayerEvent playerEvent);
    }


    /**
     * Interface definition of a callback to be invoked when an error
     * occurred during playback.
     */
    interface OnErrorListener {
        /**
         * Called to indicate an error.
         * @param mp    the MediaPlayer the error pertains to
         * @param what    the type of error that has occurred:
         * @param extra	an extra code, specific to the error. Typically implementation dependant.
         * @return  True if the method handled the error, false if it didn't.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }


    /**
     * Interface definition of a callback to be invoked when the
     * end of a media source has been reached during playback.
     */
    interface OnCompletionListener {
        /**
         * Called to indicate the completion of a media source.
         * @param mp    the MediaPlayer that reached the end of the file
         */
        void onCompletion(IMediaPlayer mp);
    }

    /**
     * Interface definition for a callback to be invoked when the
     * current subtitle changes.
     */
    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }


    /**
     * Interface definition for a callback to be invoked when the media
     * source is ready for playback. the best time to call start()
     */
    interface OnPreparedListener {
        /**
         * Called when the media file is ready for playback.
         * @param mp    the MediaPlayer that is ready for playback
         * @param playerEvent 与播放器秒开绘制相关的耗时
         */
        void onPrepared(IMediaPlayer mp, PlayerEvent playerEvent);
    }


    /**
     * Interface definition of a callback to be invoked indicating buffering
     * status of a media resource being streamed over the network.
     */
    interface OnBufferingUpdateListener {
        /**
         * Called to update status in buffering a media stream received through
         * progressive HTTP download. The received buffering percentage
         * indicates how much of the content has been buffered or played. For
         * example a buffering update of 80 percent when half the content has
         * already been played indicates that the next 30 percent of the content
         * to play has been buffered.
         * @param mp    the MediaPlayer the update pertains to
         * @param percent  the percentage (0-100) of the content that has been buffered or played thus far
         */
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }


    /**
     * Interface definition of a callback to be invoked indicating
     * the completion of a seek operation.
     */
    public interface OnSeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         * @param mp the MediaPlayer that issued the seek operation
         */
        public void onSeekComplete(IMediaPlayer mp);
    }


    /**
     * Interface definition of a callback to be invoked when the
     * video size is first known or updated
     */
    interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size.
         *
         * @param mp
         *            the MediaPlayer associated with this callback
         * @param width
         *            the width of the video
         * @param height
         *            the height of the video
         * @param sar_num 视频aspect ratio.分子
         * @param sar_den 视频aspect ratio.分母
         * */
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
    }
    /** -------End: 其他接口------*/

    /** -------Begin: 播放器log级别数据------*/
    /**
     * Default log levels for callback
     */
    int LOG_UNKNOWN = 0;
    /**
     * Levels run 0 to 8 in the listed order, from VERBOSE (2) up to FATAL (7), with SILENT (8)
     * last. They are plain ints, so the parameter type does not reject a level outside 0 to 8.
     */
    int LOG_DEFAULT = 1;
    int LOG_VERBOSE = 2;
    int LOG_DEBUG = 3;
    int LOG_INFO = 4;
    int LOG_WARN = 5;
    int LOG_ERROR = 6;
    int LOG_FATAL = 7;
    int LOG_SILENT = 8;

    /** -------End: 播放器log级别数据------*/

 /* ------Begin: 播放器错误码数据------*/
    int MEDIA_ERROR_UNKNOWN = 1;
    /**
     * The codes 1, 100, 200, -110, -1004, -1007 and -1010 equal the android.media.MediaPlayer
     * constants of the same names, so values taken from either class compare equal.
     * MEDIA_ERROR_IJK_PLAYER (-10000) has no such counterpart there.
     */
    int MEDIA_ERROR_SERVER_DIED = 100;
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    int MEDIA_ERROR_TIMED_OUT = -110;

    int MEDIA_ERROR_IJK_PLAYER = -10000;
    int MEDIA_ERROR_IO = -1004;
    int MEDIA_ERROR_MALFORMED = -1007;
    int MEDIA_ERROR_UNSUPPORTED = -1010;

    /** -------end: 播放器错误码数据------*/


/** ------Begin: 播放器INFO------*/
    int MEDIA_INFO_UNKNOWN = 1;
    /**
     * Codes 1 to 902 follow the numbering of the android.media.MediaPlayer MEDIA_INFO_ constants.
     * The player's own codes start at 10001, so the two sets never overlap.
     */
    int MEDIA_INFO_STARTED_AS_NEXT = 2;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    int MEDIA_INFO_BAD_INTERLEAVING = 800;
    int MEDIA_INFO_NOT_SEEKABLE = 801;
    int MEDIA_INFO_METADATA_UPDATE = 802;

    int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    /* 视频旋转信息变化 **/
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    int MEDIA_INFO_AUDIO_DECODED_START = 10003;
    int MEDIA_INFO_VIDEO_DECODED_START = 10004;
    int MEDIA_INFO_OPEN_INPUT = 10005;
    int MEDIA_INFO_FIND_STREAM_INFO = 10006;
    int MEDIA_INFO_COMPONENT_OPEN = 10007;
    int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;
    int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;
    int MEDIA_INFO_VIDEO_FIRST_PACKET_IN_DECODER = 10010;
    int MEDIA_INFO_VIDEO_START_ON_PLAYING = 10011;
    int MEDIA_INFO_VIDEO_SEI_INFO = 10012;
    int MEDIA_INFO_AUDIO_PCMDB_INFO = 10013;
    int MEDIA_INFO_URL_CHANGE = 10014;
    int MEDIA_INFO_VIDEO_STREAM_ADDED = 10015;

    /**
     * Seek-related codes form their own block from 10100, apart from the 10001 to 10015 block. New
     * codes should go into the block they belong to without crossing into the other.
     */
    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;

    /**
     * 视频循环播放中的情况
     */
    int MEDIA_INFO_MEDIA_SEEK_LOOP_COMPLETE = 10101;

    /**
     * 视频seek请求完成
     */
    int MEDIA_INFO_MEDIA_SEEK_REQ_COMPLETE = 10102;
/** ------end: 播放器INFO------*/

    /** -------Begin: 默认Option数据------*/
    /* Default video decoders */
    int PROPV_DECODER_UNKNOWN = 0;
    int PROPV_DECODER_AVCODEC = 1;
    int PROPV_DECODER_MEDIACODEC = 2;
    int PROPV_DECODER_VIDEOTOOLBOX = 3;
    int PROPV_DECODER_OPENDECODER_SOFTWARE = 4;
    int PROPV_DECODER_OPENDECODER_HARDWARE = 5;
    /** -------end: 默认Option数据-----*/

    /** -------Begin: 配置分级------*/
    int OPT_CATEGORY_FORMAT = 1;
    /**
     * The value argument picks the setOption overload. An int literal such as 1 widens to the long
     * version, a float literal such as 1.5f takes the float one, and a plain 1.5 (a double)
     * matches neither and fails to compile.
     */
    int OPT_CATEGORY_CODEC = 2;
    int OPT_CATEGORY_SWS = 3;
    int OPT_CATEGORY_PLAYER = 4;
    /** -------end: 配置分级------*/

}
