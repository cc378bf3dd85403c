/*
 * Wraps a native media player behind the AbstractMediaPlayer interface, forwarding playback
 * control, configuration and statistic queries to native methods keyed by the integer property and
 * config constants. Each constructor loads the libraries once per process, runs the one-time
 * native init, gives the instance an increasing id and registers it with native code through a
 * WeakReference. Native code calls back into the static hooks for logs, thread names, invoke
 * requests and events. Events are wrapped in PlayerEvent and posted to an EventHandler on a Looper
 * thread, which updates cached video size, aspect ratio and URL-list state before notifying
 * listeners. Wake lock and keep-screen-on state follow start, pause, stop, release and completion.
 */
package com.lorvodex.redplayercore;

import logging.Logger;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvodex.media.player.AbstractMediaPlayer;
import com.lorvodex.media.player.IMediaPlayer;
import com.lorvodex.media.player.IjkMediaMeta;
import com.lorvodex.media.player.IjkTimedText;
import com.lorvodex.media.player.MediaInfo;
import com.lorvodex.media.player.PlayerEvent;
import com.lorvodex.media.player.misc.ITrackInfo;
import com.lorvodex.media.preload.IjkPreLoad;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Final player class; most getters read a live value from native code on each call, while video
 * size, aspect ratio, data source and duration are cached in Java fields.
 */
public final class RedPlayerCore extends AbstractMediaPlayer {
    /**
     * Default tag for Log and Logger output; onNativeLog uses the tag supplied by native code
     * instead.
     */
    private static final String TAG = RedPlayerCore.class.getName();
    /**
     * Log priorities, ascending in severity; Log and onNativeLog drop any message whose priority
     * is below gLogCallBackLevel.
     */
    public static final int RED_LOG_UNKNOWN = 0;
    public static final int RED_LOG_DEFAULT = 1;
    public static final int RED_LOG_VERBOSE = 2;
    public static final int RED_LOG_DEBUG = 3;
    public static final int RED_LOG_INFO = 4;
    public static final int RED_LOG_WARN = 5;
    public static final int RED_LOG_ERROR = 6;
    public static final int RED_LOG_FATAL = 7;
    public static final int RED_LOG_SILENT = 8;

    /**
     * Decoder codes; getVideoDecoder returns the value of RED_PROP_INT64_VIDEO_DECODER, which is
     * compared against these.
     */
    public static final int RED_PROPV_DECODER_UNKNOWN = 0;
    public static final int RED_PROPV_DECODER_AVCODEC = 1;
    public static final int RED_PROPV_DECODER_MEDIACODEC = 2;
    public static final int RED_PROPV_DECODER_VIDEOTOOLBOX = 3;
    public static final int RED_PROPV_DECODER_WZ265 = 4;
    public static final int RED_PROPV_DECODER_HISI_SR = 5;
    public static final int RED_PROPV_DECODER_R265 = 6;

    /**
     * Float property ids read through _getPropertyFloat and written through _setPropertyFloat.
     */
    public static final int RED_PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND = 10001;
    public static final int RED_PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND = 10002;
    public static final int RED_PROP_FLOAT_PLAYBACK_RATE = 10003;
    public static final int RED_PROP_FLOAT_AVDELAY = 10004;
    public static final int RED_PROP_FLOAT_AVDIFF = 10005;
    public static final int RED_PROP_FLOAT_PLAYBACK_VOLUME = 10006;
    public static final int RED_PROP_FLOAT_DROP_FRAME_RATE = 10007;
    public static final int RED_PROP_FLOAT_VMAF = 10008;
    public static final int RED_PROP_FLOAT_AV_UNSYNC_AVERAGE = 10013;
    public static final int RED_PROP_FLOAT_DROP_PACKET_RATE_BEFORE_DECODE = 10014;
    public static final int RED_PROP_FLOAT_VIDEO_BIT_RATE = 10015;
    public static final int RED_PROP_FLOAT_AUDIO_BIT_RATE = 10016;
    /**
     * Ids for counters read through _getPropertyLong even though they sit among the float ids
     * numerically.
     */
    public static final int RED_PROP_INT64_VIDEO_PACKET_COUNT = 10017;
    public static final int RED_PROP_INT64_DROPED_VIDEO_PACKET_COUNT = 10018;
    public static final int RED_PROP_INT64_DROPED_VIDEO_FRAME_COUNT = 10019;
    public static final int RED_PROP_FLOAT_PLAYER_COUNT_PREDICTION = 10020;
    /**
     * Int64 property ids read through _getPropertyLong and written through _setPropertyLong.
     */
    public static final int RED_PROP_INT64_SELECTED_VIDEO_STREAM = 20001;
    public static final int RED_PROP_INT64_SELECTED_AUDIO_STREAM = 20002;
    public static final int RED_PROP_INT64_VIDEO_DECODER = 20003;
    public static final int RED_PROP_INT64_AUDIO_DECODER = 20004;
    public static final int RED_PROP_INT64_VIDEO_CACHED_DURATION = 20005;
    public static final int RED_PROP_INT64_AUDIO_CACHED_DURATION = 20006;
    public static final int RED_PROP_INT64_VIDEO_CACHED_BYTES = 20007;
    public static final int RED_PROP_INT64_AUDIO_CACHED_BYTES = 20008;
    public static final int RED_PROP_INT64_VIDEO_CACHED_PACKETS = 20009;
    public static final int RED_PROP_INT64_AUDIO_CACHED_PACKETS = 20010;
    public static final int RED_PROP_INT64_SELECTED_TIMEDTEXT_STREAM = 20011;
    public static final int RED_PROP_INT64_TCP_SPEED = 20200;
    public static final int RED_PROP_INT64_ASYNC_STATISTIC_BUF_BACKWARDS = 20201;
    public static final int RED_PROP_INT64_ASYNC_STATISTIC_BUF_FORWARDS = 20202;
    public static final int RED_PROP_INT64_ASYNC_STATISTIC_BUF_CAPACITY = 20203;
    public static final int RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_COUNT = 20204;
    public static final int RED_PROP_INT64_CACHE_STATISTIC_PHYSICAL_POS = 20205;
    public static final int RED_PROP_INT64_CACHE_STATISTIC_FILE_FORWARDS = 20206;
    public static final int RED_PROP_INT64_CACHE_STATISTIC_FILE_POS = 20207;
    public static final int RED_PROP_INT64_CACHE_STATISTIC_COUNT_BYTES = 20208;
    public static final int RED_PROP_INT64_LOGICAL_FILE_SIZE = 20209;
    public static final int RED_PROP_INT64_SHARE_CACHE_DATA = 20210;
    public static final int RED_PROP_INT64_IMMEDIATE_RECONNECT = 20211;
    public static final int RED_PROP_INT64_CACHED_STATISTIC_BYTE_COUNT = 20212;
    public static final int RED_PROP_INT64_LAST_TCP_SPEED = 20213;
    public static final int RED_PROP_INT64_TRAFFIC_STATISTIC_CONSUME_BYTE = 20214;
    public static final int RED_PROP_INT64_CACHED_STATISTIC_REAL_BYTE_COUNT = 20215;
    public static final int RED_PROP_INT64_FIRST_TCP_READ_TIME = 20216;
    public static final int RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_INET = 20222;
    public static final int RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_INET6 = 20223;
    public static final int RED_PROP_INT64_DYNAMIC_BUFFER_MODE = 20224;
    public static final int RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_CDN = 20225;
    public static final int RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_PCDN = 20226;
    public static final int RED_PROP_INT64_HTTP_REQUEST_COUNT = 20227;
    public static final int RED_PROP_INT64_HTTP_REQUEST_SUCCEED_COUNT = 20228;
    public static final int RED_PROP_INT64_HTTP_REQUEST_FAIL_COUNT = 20229;
    public static final int RED_PROP_INT64_DNS_TIME = 20230;
    public static final int RED_PROP_INT64_TCP_TIME = 20231;
    public static final int RED_PROP_INT64_SSL_TIME = 20232;
    public static final int RED_PROP_INT64_PRETRANSFER_TIME = 20233;
    public static final int RED_PROP_INT64_RECEIVE_TIME = 20234;
    public static final int RED_PROP_INT64_DOWNLOAD_TYPE = 20235;
    public static final int RED_PROP_INT64_ALREADLY_CACHED_SIZE = 20236;
    public static final int RED_PROP_INT64_FINALLY_READ_SIZE = 20237;
    public static final int RED_PROP_INT64_LATEST_SEEK_LOAD_DURATION = 20300;
    public static final int RED_PROP_INT64_MAX_BUFFER_SIZE = 20400;
    public static final int RED_PROP_INT64_BIT_RATE = 20100;
    public static final int RED_PROP_INT64_VIDEO_PIXEL_FORMAT = 20500;
    public static final int RED_PROP_INT64_ENABLE_SR_HISI = 20600;
    public static final int RED_PROP_INT64_CACHE_MANAGER_PRE_DURATION = 20700;
    public static final int RED_PROP_INT64_NETWOEK_QUALITY_LEVEL = 20900;
    public static final int RED_PROP_INT64_NETWOEK_QUALITY_SPEED = 20901;


    /**
     * Config categories passed as the first argument of setOption, setConfig and _setConfig.
     */
    public static final int CFG_TYPE_FORMAT = 1;
    public static final int CFG_TYPE_CODEC = 2;
    public static final int CFG_TYPE_SWS = 3;
    public static final int CFG_TYPE_PLAYER = 4;
    public static final int CFG_TYPE_SWR = 5;

    /**
     * Path last passed to setDataSource(String), after any host rewrite; getDataSource returns it.
     */
    private String mDataSource;
    /**
     * Comma-joined URL list built from URL-change info events; mUrlListHttpCode holds the code
     * that accompanied the last stored list.
     */
    private String mUrlList;
    private int mUrlListHttpCode;

    /**
     * Process-wide log threshold shared by every instance; setCallbackLogLevel changes it for all
     * players at once.
     */
    private static int gLogCallBackLevel = RED_LOG_DEBUG;

    /**
     * Filters by gLogCallBackLevel, then routes to the registered NativeLogCallback if one exists,
     * otherwise to Log.println under TAG. With the default threshold of 3, a priority-2 message
     * such as the one in postEventFromNative is dropped.
     */
    private static void Log(int prio, String msg) {
        if (prio < gLogCallBackLevel) {
            return;
        }
        if (mNativeLogListener != null) {
            mNativeLogListener.onLogOutput(prio, TAG, msg);
        } else {
            Log.println(prio, TAG, msg);
        }
    }

    /**
     * Handler bound to the Looper chosen in initPlayer; reset clears its queue so stale events are
     * not delivered.
     */
    private EventHandler mEventHandler;
    /**
     * Created by setWakeMode; stays null, and stayAwake only records the flag, until that method
     * is called.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Keep-screen-on needs both mScreenOnWhilePlaying and mStayAwake to be true, and a non-null
     * mSurfaceHolder to apply to.
     */
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    /**
     * Cached by getDuration once native code reports a positive value.
     */
    private long mDuration;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Instance id from mAtomicInteger, starting at 1; EventHandler treats an id of 0 as a player
     * that is gone.
     */
    private int mID;
    /**
     * Set only through setOption with "enable-opengl-post" and a positive value; a non-zero value
     * makes setSurface try the OES surface path.
     */
    private int mEnableOpenGLPost;
    /**
     * Shared counter; addAndGet gives the first player id 1, the second 2, and so on.
     */
    private static AtomicInteger mAtomicInteger = new AtomicInteger(0);
    /**
     * Static, so one setOption call with "enable-cdn-host-change" changes URL rewriting for every
     * player in the process; values 1 to 6 select a replacement host, others leave paths
     * unchanged.
     */
    private static int mEnableCdnHostChange = 0;
    private static final RedLibLoader sLocalLibLoader = MediaPlayerSoLoader.sLocalLibLoader;

    /**
     * Passes a null Context, which reaches loadRedLibsOnce with the default loader.
     */
    public RedPlayerCore() {
        this(null);
    }

    public RedPlayerCore(Context context) {
        this(context, sLocalLibLoader);
    }

    public RedPlayerCore(Context context, RedLibLoader libLoader) {
        initPlayer(context, libLoader);
    }

    /**
     * Prefix for log lines and getPlayerAddress; %04d pads to four digits, so id 7 gives "[id @
     * 0007] " and id 12345 gives "[id @ 12345] ".
     */
    private String id() {
        return String.format("[id @ %04d] ", mID);
    }

    /**
     * Libraries must be loaded and native init done before native_setup, so the order of these
     * calls matters.
     */
    private void initPlayer(Context context, RedLibLoader libLoader) {
        loadLibrariesOnce(context, libLoader);
        initNativeOnce();
        mID = mAtomicInteger.addAndGet(1);

        mDuration = 0L;

        // Events are delivered on the calling thread's Looper when it has one, otherwise on the
        // main Looper; if neither exists the handler stays null and postEventFromNative drops
        // events.
        mEventHandler = null;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }
        }
        // Native code gets only a WeakReference, so it does not keep this player reachable; each
        // static callback must check that get() is non-null.
        native_setup(new WeakReference<RedPlayerCore>(this));
    }

    public static boolean setHaveLoadLibraries(boolean isLoaded) {
        return MediaPlayerSoLoader.setHaveLoadLibraries(isLoaded);
    }

    /**
     * Delegates to MediaPlayerSoLoader with the library name "red_player"; the loader's own state
     * decides whether a repeat call loads again.
     */
    public static void loadLibrariesOnce(Context context, RedLibLoader libLoader) {
        MediaPlayerSoLoader.loadRedLibsOnce(context, libLoader, "red_player");
    }

    /**
     * Sets up the shared network cache; the class lock serialises this with other one-time native
     * setup, and this variant passes 0 for the last size argument.
     */
    public static void init_netcache(String pathname, long cacheSize, int maxSegment) {
        synchronized (RedPlayerCore.class) {
            IjkPreLoad preLoad = new IjkPreLoad();
            preLoad.global_init(pathname, cacheSize, maxSegment, 0L);
        }
    }

    /**
     * Same as the three-argument form but passes a Context and an explicit hash size.
     */
    public static void init_netcache(Context context, String pathname, long cacheSize, int maxSegment, long Hashsize) {
        synchronized (RedPlayerCore.class) {
            IjkPreLoad preLoad = new IjkPreLoad();
            preLoad.global_init(context, pathname, cacheSize, maxSegment, Hashsize);
        }
    }

    /**
     * Volatile and written under the class lock, so setCallbackLogLevel sees whether native_init
     * has run.
     */
    private static volatile boolean mIsNativeInitialized = false;

    /**
     * Checked and set under the class lock, so concurrent constructors run native_init exactly
     * once.
     */
    private static void initNativeOnce() {
        synchronized (RedPlayerCore.class) {
            if (!mIsNativeInitialized) {
                native_init();
                mIsNativeInitialized = true;
            }
        }
    }


    /**
     * Takes the player as an untyped WeakReference; a missing reference, a null texture or a
     * collected player is logged and ignored. Otherwise each new frame on the texture triggers
     * _notifyOesUpdateTexImage on the thread that delivers the frame callback.
     */
    public static void setSurfaceTextureListener(Object thiz, final SurfaceTexture surfaceTexture) {

        if (thiz == null || !(thiz instanceof WeakReference)) {
            Logger.d(TAG, "RedMediaPlayer weakThiz==null error");
            return;
        }
        if (surfaceTexture == null) {
            Logger.d(TAG, "RedMediaPlayer weakSurfaceTexture==null error");
            return;
        }
        final RedPlayerCore player = (RedPlayerCore) ((WeakReference) thiz).get();
        if (player == null) {
            Logger.d(TAG, "RedMediaPlayer waitOESUpdate player==null error");
            return;
        }
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture st) {
                onSurfaceTextureFrameAvailable(player, st);
            }
        });
    }


    /**
     * Indirection used by the frame listener; the texture argument is not used.
     */
    private static void onSurfaceTextureFrameAvailable(RedPlayerCore player, SurfaceTexture surfaceTexture) {
        player._notifyOesUpdateTexImage();
    }

    private native void _notifyOesUpdateTexImage() throws IllegalStateException;

    private static final native void native_init();

    private native void native_setup(Object RedPlayerCore_this);

    public native void _prepareAsync() throws IllegalStateException;

    private native void _start() throws IllegalStateException;

    private native void _startFadeIn();

    private native void _stop() throws IllegalStateException;

    private native void _pause() throws IllegalStateException;

    @Override
    public native boolean isPlaying();

    @Override
    public native boolean isRendering();

    /**
     * Position is in milliseconds, as logged by seekTo.
     */
    private native void _seekTo(long msec) throws IllegalStateException;

    private native void _release();

    private native void _reset();

    private native void _restartRecording();

    private native void _setVideoSurface(Surface surface) throws IllegalStateException;

    private native void _setVideoSurfaceToDecoderOut(Surface surface) throws IllegalStateException;

    private native void _setVideoSurfaceToRenderOut(Surface surface) throws IllegalStateException;

    private native void _setVideoSurfaceFromSurfaceView(Surface surface);

    private native void _setMute(boolean isMute);

    private native void _setVolume(float leftVolume, float rightVolume);

    private native int _getLoopCount();

    private native void _setLoopCount(int loopCount);

    private native String _getPlayUrl();

    private native void _setPlayerCountSdkInputData(String sdk_jsnput_data);

    private native Surface _getSurfaceFromOes() throws IllegalStateException;

    private native float _getPropertyFloat(int id, float defaultValue);

    private native void _setPropertyFloat(int id, float value);

    private native long _getPropertyLong(int id, long defaultValue);

    private native void _setPropertyLong(int id, long value);

    /**
     * Two overloads: string values and long values; setOption for floats converts to a string and
     * uses the first.
     */
    private native void _setConfig(int type, String key, String value);

    private native void _setConfig(int type, String key, long value);

    private native String _getVideoCodecInfo();

    private native String _getAudioCodecInfo();

    private native long _getCurrentPosition();

    private native long _getDuration();

    private native Bundle _getMediaMeta();

    private native int _getPlayerState();

    public native static void native_setLogLevel(int level);

    /**
     * Sets the native-side log level; separate from setCallbackLogLevel, which also filters Java
     * output.
     */
    @Override
    public void setLogLevel(int level) {
        native_setLogLevel(level);
    }

    public native static void native_setCallbackLogLevel(int level);

    private native String _getUrlInfo();


    private native void _setDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native int _read_dns(String domain, String dnsServer);

    private native int _nativeLoadPlayerCountSdkSym();

    private native void _uploadRedDownloadReleaseInfo();

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    // no-op: file descriptors are not passed to the native player
    private void _setDataSourceFd(int fd) {
    }

    @Override
    public void setCacheSdkInputData(String cache_sdk_input_data, int flags) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {

    }

    @Override
    public int loadCacheSdkSym() {
        return 0;
    }

    /**
     * Overrides only to call the superclass; release calls it before _release.
     */
    @Override
    public void resetListeners() {
        super.resetListeners();
    }

    /**
     * Event codes carried in the what field by postEventFromNative and dispatched in
     * EventHandler.handleMessage.
     */
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_BPREPARED = 7;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;

    /**
     * Public and in the same numeric range as the float property ids, but used only as a message
     * code here.
     */
    public static final int MEDIA_SET_VIDEO_SAR = 10001;

    /**
     * Receives raw UTF-8 bytes from native code; the same threshold and routing as Log apply, but
     * the native tag is kept. If decoding throws, the message becomes an empty string.
     */
    private static void onNativeLog(int prio, String tag, byte[] logStr) {
        if (prio < gLogCallBackLevel) {
            return;
        }
        String msg;
        try {
            msg = new String(logStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msg = "";
        }
        if (mNativeLogListener != null) {
            mNativeLogListener.onLogOutput(prio, tag, msg);
        } else {
            Log.println(prio, tag, msg);
        }
    }

    /**
     * Renames whatever thread native code calls this on.
     */
    private static void onNativeSetThreadName(String name) {
        Thread.currentThread().setName(name);
    }

    /**
     * Gives the registered OnNativeInvokeListener the first chance; a true result ends handling.
     * Other types return false, as does a missing OnControlMessageListener. A missing or negative
     * "segment_index" throws InvalidParameterException, and a null resolved URL throws a
     * RuntimeException wrapping an IOException. On success the URL is written back into the same
     * Bundle under "url" and true is returned.
     */
    private static boolean onNativeInvoke(Object weakThiz, int type, Bundle args) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference)) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }

        @SuppressWarnings("unchecked")
        WeakReference<RedPlayerCore> weakPlayer = (WeakReference<RedPlayerCore>) weakThiz;
        RedPlayerCore player = weakPlayer.get();
        if (player == null) {
            throw new IllegalStateException("<null weakPlayer>.onNativeInvoke()");
        }

        IMediaPlayer.OnNativeInvokeListener listener = player.mOnNativeInvokeListener;
        if (listener != null && listener.onNativeInvoke(type, args)) {
            return true;
        }

        // only the segment url resolution request is handled here
        if (type != 131079) {
            return false;
        }

        IMediaPlayer.OnControlMessageListener onControlMessageListener = player.mOnControlMessageListener;
        if (onControlMessageListener == null) {
            return false;
        }

        int segmentIndex = args.getInt("segment_index", -1);

        if (segmentIndex < 0)
            throw new InvalidParameterException("onNativeInvoke(invalid segment index)");

        String newUrl = onControlMessageListener.onControlResolveSegmentUrl(segmentIndex);

        if (newUrl == null)
            throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));

        args.putString("url", newUrl);
        return true;
    }

    /**
     * Runs on the thread native code calls from; a null reference or a collected player drops the
     * event.
     */
    private static void postEventFromNative(Object weakThiz, long dataTime, int what,
                                            int arg1, int arg2, Object obj) {
        if (weakThiz == null)
            return;

        @SuppressWarnings("unchecked")
        RedPlayerCore player = (RedPlayerCore) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }

        Log(2, player.id() + "postEventFromNative: (" + what + ", " + arg1 + ")");
        // For an info event with arg1 of 2 this calls start() on this native thread at once,
        // before the event is queued.
        if (what == MEDIA_INFO && arg1 == 2) {
            player.start();
        }
        // The PlayerEvent records the native timestamp, or the current wall-clock millis when it
        // is zero or negative, plus a snapshot of the traffic byte count taken now rather than
        // when the handler runs.
        if (player.mEventHandler != null) {
            PlayerEvent playerEvent = new PlayerEvent();
            playerEvent.obj = obj;
            playerEvent.time = dataTime > 0 ? dataTime : System.currentTimeMillis();
            playerEvent.tcpCount = player.getTrafficStatisticByteCount();
            Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, playerEvent);
            player.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Static and shared by all players; when null, Log and onNativeLog fall back to
     * android.util.Log.
     */
    private static NativeLogCallback mNativeLogListener;

    public static void setNativeLogCallback(NativeLogCallback callback) {
        mNativeLogListener = callback;
    }

    public interface NativeLogCallback {
        void onLogOutput(int logLevel, String tag, String message);
    }

    /**
     * Dispatches native events on its Looper thread; it holds the player weakly so queued messages
     * do not keep a released player alive.
     */
    public static class EventHandler extends Handler {
        private final WeakReference<RedPlayerCore> mWeakPlayer;

        public EventHandler(RedPlayerCore mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<RedPlayerCore>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            RedPlayerCore player = mWeakPlayer.get();
            if (player == null || player.mID == 0) {
                Log(5, "RedPlayerCore went away with unhandled events");
                return;
            }
            switch (msg.what) {
                case MEDIA_PREPARED:
                    Log(RED_LOG_INFO, player.id() + "Info: MEDIA_PREPARED");
                    player.notifyOnPrepared((PlayerEvent) msg.obj);
                    return;

                // Completion releases the wake state before listeners run.
                case MEDIA_PLAYBACK_COMPLETE:
                    player.stayAwake(false);
                    player.notifyOnCompletion();
                    return;

                case MEDIA_BUFFERING_UPDATE:
                    return;

                // Listeners get the seek-complete callback first; the PlayerEvent then gets the
                // seek position from arg1 and is forwarded as an info event with arg2.
                case MEDIA_SEEK_COMPLETE:
                    player.notifyOnSeekComplete();
                    PlayerEvent playerEvent = (PlayerEvent) msg.obj;
                    playerEvent.mseekPos = msg.arg1;
                    // seek completion is also reported as an info event
                    player.notifyOnInfo(10102, msg.arg2, playerEvent);
                    return;

                // Width and height come from this message and the aspect ratio from
                // MEDIA_SET_VIDEO_SAR; each message reports all four values, using the last stored
                // other pair, so the ratio is 0/0 until a SAR message arrives.
                case MEDIA_SET_VIDEO_SIZE:
                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum, player.mVideoSarDen);
                    return;
                case MEDIA_SET_VIDEO_SAR:
                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum, player.mVideoSarDen);
                    return;
                case MEDIA_BPREPARED:
                    player.notifyOnBpreared((PlayerEvent) msg.obj);
                    return;
                case MEDIA_INFO:
                    switch (msg.arg1) {
                        case 3: // video rendering start
                            Log(RED_LOG_INFO, player.id() + "Info: MEDIA_INFO_VIDEO_RENDERING_START, msg-arg2=" + msg.arg2);
                            break;
                        case 10014: // url change
                            Log(RED_LOG_INFO, player.id() + "Info: MEDIA_INFO_URL_CHANGE, msg-obj=" + msg.obj + "\n");
                            PlayerEvent playerEventTmp = (PlayerEvent) msg.obj;
                            // A message with arg2 other than -1 stores the list and code silently.
                            // A message with arg2 of -1 appends its URL and notifies with the
                            // stored code, so "a" with 200 followed by "b" with -1 reports "a,b"
                            // with 200. If nothing was stored yet, concatenation with null yields
                            // "null,b".
                            if (msg.arg2 != -1) {
                                player.mUrlList = (String) playerEventTmp.obj;
                                player.mUrlListHttpCode = msg.arg2;
                                return;
                            }
                            player.mUrlList = player.mUrlList + ",";
                            player.mUrlList = player.mUrlList + (String) playerEventTmp.obj;
                            playerEventTmp.obj = player.mUrlList;
                            player.notifyOnInfo(msg.arg1, player.mUrlListHttpCode, playerEventTmp);
                            return;
                    }
                    player.notifyOnInfo(msg.arg1, msg.arg2, (PlayerEvent) msg.obj);
                    return;

                // A non-negative arg2 also triggers completion and drops the wake state; a
                // negative arg2 reports only the error.
                case MEDIA_ERROR:
                    Log(RED_LOG_ERROR, player.id() + "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    player.notifyOnError(msg.arg1, msg.arg2);
                    if (msg.arg2 >= 0) {
                        player.notifyOnCompletion();
                        player.stayAwake(false);
                    }
                    return;

                case MEDIA_NOP:
                    break;

                // A non-null payload must be a String, which is wrapped with a fixed 0,0,1,1
                // rectangle; a missing payload notifies null.
                case MEDIA_TIMED_TEXT:
                    if (msg.obj == null || ((PlayerEvent) msg.obj).obj == null) {
                        player.notifyOnTimedText(null);
                    } else {
                        String text = (String) ((PlayerEvent) msg.obj).obj;
                        IjkTimedText foo = new IjkTimedText(new Rect(0, 0, 1, 1), text);
                        player.notifyOnTimedText(foo);
                    }
                    return;

                default:
                    Log(RED_LOG_ERROR, player.id() + "Unknown message type " + msg.what);
            }
        }
    }

    /**
     * Acquires or releases only when the lock's held state differs from the request, so repeated
     * calls are harmless; the flag is recorded even without a wake lock, and screen-on is
     * recomputed.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * Without a SurfaceHolder, set by setDisplay or setSurfaceView, nothing is applied.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Queries native code until it reports a positive value, then keeps returning that cached
     * value; reset does not clear it.
     */
    @Override
    public long getDuration() {
        if (mDuration <= 0) {
            mDuration = _getDuration();
        }
        return mDuration;
    }

    /**
     * Codec strings are split on commas into decoder and implementation, so "h264,mediacodec"
     * gives "h264" and "mediacodec", and "aac" gives "aac" with an empty implementation. Failures
     * in either step are swallowed, so the result may be partly filled.
     */
    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mMediaPlayerName = "redplayer";
        try {
            String videoCodecInfo = _getVideoCodecInfo();
            if (!TextUtils.isEmpty(videoCodecInfo)) {
                String[] nodes = videoCodecInfo.split(",");
                if (nodes.length >= 2) {
                    mediaInfo.mVideoDecoder = nodes[0];
                    mediaInfo.mVideoDecoderImpl = nodes[1];
                } else if (nodes.length >= 1) {
                    mediaInfo.mVideoDecoder = nodes[0];
                    mediaInfo.mVideoDecoderImpl = "";
                }
            }
            String audioCodecInfo = _getAudioCodecInfo();
            if (!TextUtils.isEmpty(audioCodecInfo)) {
                String[] nodes = audioCodecInfo.split(",");
                if (nodes.length >= 2) {
                    mediaInfo.mAudioDecoder = nodes[0];
                    mediaInfo.mAudioDecoderImpl = nodes[1];
                } else if (nodes.length >= 1) {
                    mediaInfo.mAudioDecoder = nodes[0];
                    mediaInfo.mAudioDecoderImpl = "";
                }
            }
        } catch (Throwable e) {
            // codec info stays unset
        }
        try {
            mediaInfo.mMeta = IjkMediaMeta.parse(_getMediaMeta());
        } catch (Throwable e) {
            // meta stays unset
        }
        return mediaInfo;
    }

    public Bundle getMediaMeta() {
        return _getMediaMeta();
    }

    /**
     * Returns -1 when native code has no value, unlike the other getters, which default to 0.
     */
    @Override
    public float getVmaf() {
        return _getPropertyFloat(RED_PROP_FLOAT_VMAF, -1.0f);
    }

    @Override
    public long getMaxBufferSize() {
        return _getPropertyLong(RED_PROP_INT64_MAX_BUFFER_SIZE, 0L);
    }

    @Override
    public long getSeekLoadDuration() {
        return _getPropertyLong(RED_PROP_INT64_LATEST_SEEK_LOAD_DURATION, 0L);

    }

    @Override
    public long getTcpSpeed() {
        return _getPropertyLong(RED_PROP_INT64_TCP_SPEED, 0L);

    }

    @Override
    public long getCacheStatisticPhysicalPos() {
        return _getPropertyLong(RED_PROP_INT64_CACHE_STATISTIC_PHYSICAL_POS, 0L);

    }

    @Override
    public long getCacheStatisticFileForwards() {
        return _getPropertyLong(RED_PROP_INT64_CACHE_STATISTIC_FILE_FORWARDS, 0L);

    }

    @Override
    public long getCacheStatisticFilePos() {
        return _getPropertyLong(RED_PROP_INT64_CACHE_STATISTIC_FILE_POS, 0L);

    }

    @Override
    public long getCacheStatisticCountBytes() {
        return _getPropertyLong(RED_PROP_INT64_CACHE_STATISTIC_COUNT_BYTES, 0L);

    }

    @Override
    public long getFileSize() {
        return _getPropertyLong(RED_PROP_INT64_LOGICAL_FILE_SIZE, 0L);

    }

    @Override
    public float getCacheSdkThreshold() {
        return 0.0f;
    }

    @Override
    public long getCurrentPosition() {
        return _getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    /**
     * Wake state is dropped before the native pause, so it is dropped even if the native call
     * throws.
     */
    @Override
    public void pause() throws IllegalStateException {
        Log(RED_LOG_INFO, id() + "pause");
        stayAwake(false);
        _pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log(RED_LOG_INFO, id() + "prepareAsync");
        _prepareAsync();
    }

    /**
     * Wake state is taken before the native start; postEventFromNative also calls this for one
     * info event.
     */
    @Override
    public void start() throws IllegalStateException {
        Log(RED_LOG_INFO, id() + "start");
        stayAwake(true);
        _start();
    }

    @Override
    public void stop() throws IllegalStateException {
        Log(RED_LOG_INFO, id() + "stop");
        stayAwake(false);
        _stop();
    }

    /**
     * Listeners are cleared before the native release so later callbacks find none; stayAwake
     * already refreshes screen-on, so the extra call repeats that step.
     */
    @Override
    public void release() {
        Log(RED_LOG_INFO, id() + "release");
        stayAwake(false);
        updateSurfaceScreenOn();
        resetListeners();
        _release();
    }

    /**
     * Video width and height are cleared afterwards; aspect ratio, duration and data source keep
     * their values.
     */
    @Override
    public void reset() {
        Log(RED_LOG_INFO, id() + "reset");
        stayAwake(false);
        _reset();
        // make sure none of the listeners get called anymore
        mEventHandler.removeCallbacksAndMessages(null);

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    @Override
    public void restartRecording() {
        _restartRecording();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        Log(RED_LOG_INFO, id() + "seekTo " + (msec) + "ms");
        _seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * Passes the int as the long property value.
     */
    @Override
    public void setCacheShare(int isCacheShare) throws IllegalStateException {
        _setPropertyLong(RED_PROP_INT64_SHARE_CACHE_DATA, isCacheShare);

    }

    public void setDynamicBufferMode(int isDynamicBuffer) {
        _setPropertyLong(RED_PROP_INT64_DYNAMIC_BUFFER_MODE, isDynamicBuffer);
    }

    @Override
    public long getSourcFpsVideo() {
        return 0;
    }

    @Override
    public long getSourcFpsAudio() {
        return 0;
    }

    @Override
    public long getRenderFpsAudio() {
        return 0;
    }

    @Override
    public long getAudioCachedDuration() {
        return _getPropertyLong(RED_PROP_INT64_AUDIO_CACHED_DURATION, 0L);
    }

    @Override
    public long getVideoCachedDuration() {
        return _getPropertyLong(RED_PROP_INT64_VIDEO_CACHED_DURATION, 0L);
    }

    @Override
    public long getDroppedVideoPacketCount() {
        return _getPropertyLong(RED_PROP_INT64_DROPED_VIDEO_PACKET_COUNT, 0L);
    }

    @Override
    public long getDroppedVideoFrameCount() {
        return _getPropertyLong(RED_PROP_INT64_DROPED_VIDEO_FRAME_COUNT, 0L);
    }

    @Override
    public long getBitRate() {
        return _getPropertyLong(RED_PROP_INT64_BIT_RATE, 0L);
    }

    @Override
    public long getVideoCachedBytes() {
        return _getPropertyLong(RED_PROP_INT64_VIDEO_CACHED_BYTES, 0L);
    }

    @Override
    public long getVideoCachedPackets() {
        return _getPropertyLong(RED_PROP_INT64_VIDEO_CACHED_PACKETS, 0L);
    }

    @Override
    public long getAudioCachedBytes() {
        return _getPropertyLong(RED_PROP_INT64_AUDIO_CACHED_BYTES, 0L);
    }

    @Override
    public long getAudioCachedPackets() {
        return _getPropertyLong(RED_PROP_INT64_AUDIO_CACHED_PACKETS, 0L);
    }

    @Override
    public long getBitrateVideo() {
        return 0;
    }

    @Override
    public long getBitrateAudio() {
        return 0;
    }

    /**
     * The four buffer getters reuse the cached-duration and cached-packet getters.
     */
    @Override
    public long getBufferTimeAudio() {
        return getAudioCachedDuration();
    }

    @Override
    public long getBufferTimeVideo() {
        return getVideoCachedDuration();
    }

    @Override
    public long getBufferFrameAudio() {
        return getAudioCachedPackets();
    }

    @Override
    public long getBufferFrameVideo() {
        return getVideoCachedPackets();
    }

    @Override
    public long getFirstTcpReadTime() {
        return _getPropertyLong(RED_PROP_INT64_FIRST_TCP_READ_TIME, 0L);
    }

    @Override
    public long getLastTcpSpeed() {
        return _getPropertyLong(RED_PROP_INT64_LAST_TCP_SPEED, 0L);
    }

    @Override
    public long getTrafficStatisticByteCount() {
        return _getPropertyLong(RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_COUNT, 0L);
    }

    @Override
    public long getTrafficStatisticInetByteCount() {
        return _getPropertyLong(RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_INET, 0L);
    }

    @Override
    public long getTrafficStatisticInet6ByteCount() {
        return _getPropertyLong(RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_INET6, 0L);
    }

    @Override
    public long getTrafficStatisticCDNByteCount() {
        return _getPropertyLong(RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_CDN, 0L);
    }

    @Override
    public long getTrafficStatisticPCDNByteCount() {
        return _getPropertyLong(RED_PROP_INT64_TRAFFIC_STATISTIC_BYTE_PCDN, 0L);
    }

    @Override
    public long getConsumeStatisticByteCount() {
        return _getPropertyLong(RED_PROP_INT64_TRAFFIC_STATISTIC_CONSUME_BYTE, 0L);
    }

    @Override
    public long getHttpRequestCount() {
        return _getPropertyLong(RED_PROP_INT64_HTTP_REQUEST_COUNT, 0L);
    }

    @Override
    public long getHttpRequestSucceedCount() {
        return _getPropertyLong(RED_PROP_INT64_HTTP_REQUEST_SUCCEED_COUNT, 0L);
    }

    @Override
    public long getHttpRequestFailCount() {
        return _getPropertyLong(RED_PROP_INT64_HTTP_REQUEST_FAIL_COUNT, 0L);
    }

    @Override
    public long getTcpTime() {
        return _getPropertyLong(RED_PROP_INT64_TCP_TIME, 0L);
    }

    @Override
    public long getFinallyReadSize() {
        return _getPropertyLong(RED_PROP_INT64_FINALLY_READ_SIZE, 0L);
    }

    /**
     * Any loop count other than 1 counts as looping; setLooping writes 0 for true and 1 for false,
     * so 0 and, for example, 3 both return true.
     */
    @Override
    public boolean isLooping() {
        int loopCount = _getLoopCount();
        return loopCount != 1;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        setDataSource(context, uri, null);
    }

    /**
     * File URIs go straight to the path overload, and the settings authority is first resolved to
     * the actual default ringtone, failing with FileNotFoundException if there is none. Otherwise
     * the URI is opened as an asset descriptor; a null descriptor returns, and a negative declared
     * length means the whole file. Security and IO errors from this step fall through to the
     * string form with headers, and the descriptor is closed in every case.
     */
    @Override
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            setDataSource(uri.getPath());
            return;
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                && Settings.AUTHORITY.equals(uri.getAuthority())) {
            uri = RingtoneManager.getActualDefaultRingtoneUri(context,
                    RingtoneManager.getDefaultType(uri));
            if (uri == null) {
                throw new FileNotFoundException(
                        "Failed to resolve default ringtone");
            }
        }

        AssetFileDescriptor fileDescriptor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
            if (fileDescriptor == null) {
                return;
            }
            if (fileDescriptor.getDeclaredLength() < 0) {
                setDataSource(fileDescriptor.getFileDescriptor());
                return;
            }
            setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getDeclaredLength());
            return;
        } catch (SecurityException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        }

        setDataSource(uri.toString(), headers);
    }

    /**
     * Flags the input as JSON in the player config first, then passes the string through
     * setDataSource, so the host rewrite applies to it as well.
     */
    @Override
    public void setDataSourceJson(Context context, String sdk_input_data, int isJson)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setConfig(CFG_TYPE_PLAYER, "is-input-json", isJson);
        setDataSource(sdk_input_data);
    }

    /**
     * Each entry becomes "key:value\r\n", with just "key:" for a null or empty value, so {A=1,
     * B=""} gives "A:1\r\nB:\r\n". The options are set inside the loop with the growing string, so
     * the last call carries every header; an empty or null map sets neither option.
     */
    public void setDataSource(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (headers != null && !headers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                sb.append(entry.getKey());
                sb.append(":");
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    sb.append(entry.getValue());
                }
                sb.append("\r\n");
                setOption(CFG_TYPE_FORMAT, "headers", sb.toString());
                setOption(CFG_TYPE_FORMAT, "protocol_whitelist",
                        "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data");
            }
        }
        setDataSource(path);
    }

    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The selected mode rewrites every occurrence of each of the five origin hosts to one
        // replacement host; mode 0 or any value above 6 leaves the path as given.
        if (mEnableCdnHostChange == 1) {
            path = path.replaceAll("clip-origin1.host.example", "clip-trial1-b.host.example");
            path = path.replaceAll("clip-origin2.host.example", "clip-trial1-b.host.example");
            path = path.replaceAll("clip-origin3.host.example", "clip-trial1-b.host.example");
            path = path.replaceAll("clip-origin4.host.example", "clip-trial1-b.host.example");
            path = path.replaceAll("clip-origin5.host.example", "clip-trial1-b.host.example");
        } else if (mEnableCdnHostChange == 2) {
            path = path.replaceAll("clip-origin1.host.example", "clip-trial1-c.host.example");
            path = path.replaceAll("clip-origin2.host.example", "clip-trial1-c.host.example");
            path = path.replaceAll("clip-origin3.host.example", "clip-trial1-c.host.example");
            path = path.replaceAll("clip-origin4.host.example", "clip-trial1-c.host.example");
            path = path.replaceAll("clip-origin5.host.example", "clip-trial1-c.host.example");
        } else if (mEnableCdnHostChange == 3) {
            path = path.replaceAll("clip-origin1.host.example", "clip-trial2-b.host.example");
            path = path.replaceAll("clip-origin2.host.example", "clip-trial2-b.host.example");
            path = path.replaceAll("clip-origin3.host.example", "clip-trial2-b.host.example");
            path = path.replaceAll("clip-origin4.host.example", "clip-trial2-b.host.example");
            path = path.replaceAll("clip-origin5.host.example", "clip-trial2-b.host.example");
        } else if (mEnableCdnHostChange == 4) {
            path = path.replaceAll("clip-origin1.host.example", "clip-trial2-c.host.example");
            path = path.replaceAll("clip-origin2.host.example", "clip-trial2-c.host.example");
            path = path.replaceAll("clip-origin3.host.example", "clip-trial2-c.host.example");
            path = path.replaceAll("clip-origin4.host.example", "clip-trial2-c.host.example");
            path = path.replaceAll("clip-origin5.host.example", "clip-trial2-c.host.example");
        } else if (mEnableCdnHostChange == 5) {
            path = path.replaceAll("clip-origin1.host.example", "clip-trial1-e.host.example");
            path = path.replaceAll("clip-origin2.host.example", "clip-trial1-e.host.example");
            path = path.replaceAll("clip-origin3.host.example", "clip-trial1-e.host.example");
            path = path.replaceAll("clip-origin4.host.example", "clip-trial1-e.host.example");
            path = path.replaceAll("clip-origin5.host.example", "clip-trial1-e.host.example");
        } else if (mEnableCdnHostChange == 6) {
            path = path.replaceAll("clip-origin1.host.example", "clip-trial2-e.host.example");
            path = path.replaceAll("clip-origin2.host.example", "clip-trial2-e.host.example");
            path = path.replaceAll("clip-origin3.host.example", "clip-trial2-e.host.example");
            path = path.replaceAll("clip-origin4.host.example", "clip-trial2-e.host.example");
            path = path.replaceAll("clip-origin5.host.example", "clip-trial2-e.host.example");
        }
        // Stored after rewriting, so getDataSource returns the path actually passed to native
        // code.
        mDataSource = path;
        _setDataSource(path, null, null);
    }

    /**
     * Called with the offset and length from an AssetFileDescriptor.
     */
    private void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException {
        // offset and length are ignored
        setDataSource(fd);
    }

    /**
     * Duplicates the descriptor and closes the duplicate in finally, so the caller's descriptor
     * stays open and keeps its own ownership.
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(fd);
        try {
            _setDataSourceFd(pfd.getFd());
        } finally {
            pfd.close();
        }
    }

    /**
     * Remembers the holder for keep-screen-on; a null holder passes a null surface to native code.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) throws IllegalStateException {
        Log(RED_LOG_INFO, id() + "setDisplay: " + sh);
        mSurfaceHolder = sh;
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Writes both the "loop" player config and the native loop count with the same value.
     */
    @Override
    public void setLooping(boolean looping) {
        int loopCount = looping ? 0 : 1;
        setOption(RedPlayerCore.CFG_TYPE_PLAYER, "loop", loopCount);
        _setLoopCount(loopCount);
    }

    @Override
    public void setOption(int category, String name, String value) {
        _setConfig(category, name, value);
    }

    /**
     * Two names are recorded in Java before the value goes to native code, and only positive
     * values are recorded. A later 0 for either still reaches native code but leaves the Java
     * field unchanged.
     */
    @Override
    public void setOption(int category, String name, long value) {
        if ("enable-cdn-host-change".equals(name) && value > 0) {
            mEnableCdnHostChange = (int) value;
        }

        if ("enable-opengl-post".equals(name) && value > 0) {
            mEnableOpenGLPost = (int) value;
        }
        _setConfig(category, name, value);
    }

    public void setConfig(int category, String name, String value) {
        _setConfig(category, name, value);
    }

    public void setConfig(int category, String name, long value) {
        _setConfig(category, name, value);
    }

    /**
     * Float values travel as strings, so 1.5f is sent as "1.5".
     */
    @Override
    public void setOption(int category, String name, float value) {
        _setConfig(category, name, Float.toString(value));
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public int readMetadata(String stringarray) throws IllegalStateException {
        return 0;
    }

    @Override
    public void setMute(boolean isMute) {
        _setMute(isMute);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        _setVolume(leftVolume, rightVolume);
    }

    @Override
    public void startFadeIn() {
        _startFadeIn();
    }

    /**
     * Acts only on a change of value; turning it on without a holder is stored but has no effect
     * until a holder is set.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Logger.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Any existing lock is released and replaced, remembering whether it was held so the new one
     * is re-acquired. ON_AFTER_RELEASE is added to the caller's mode, and the lock is not
     * reference counted, so one release undoes any number of acquires.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, RedPlayerCore.class.getName());

        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    @Override
    public String getDynamicBufferString() {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoSarNum() {
        return mVideoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        return mVideoSarDen;
    }

    /**
     * The argument is not used; returns the current playback rate, or 0 when native code has none.
     */
    @Override
    public float getSpeed(float speed) {
        return _getPropertyFloat(RED_PROP_FLOAT_PLAYBACK_RATE, 0.0f);
    }

    @Override
    public void setSpeed(float speed) {
        Log(RED_LOG_INFO, id() + "setSpeed " + (speed));
        _setPropertyFloat(RED_PROP_FLOAT_PLAYBACK_RATE, speed);
    }

    @Override
    public long getNetworkQualityLevel() {
        return _getPropertyLong(RED_PROP_INT64_NETWOEK_QUALITY_LEVEL, 0L);

    }

    @Override
    public long getNetworkQualitySpeed() {
        return _getPropertyLong(RED_PROP_INT64_NETWOEK_QUALITY_SPEED, 0L);
    }

    @Override
    public float getAvUnsyncAverage() {
        return _getPropertyFloat(RED_PROP_FLOAT_AV_UNSYNC_AVERAGE, 0.0f);
    }

    @Override
    public float getDropPacketRateBeforeDecode() {
        return _getPropertyFloat(RED_PROP_FLOAT_DROP_PACKET_RATE_BEFORE_DECODE, 0.0f);
    }

    @Override
    public float getVideoBitRate() {
        return _getPropertyFloat(RED_PROP_FLOAT_VIDEO_BIT_RATE, 0.0f);
    }

    @Override
    public float getAudioBitRate() {
        return _getPropertyFloat(RED_PROP_FLOAT_AUDIO_BIT_RATE, 0.0f);
    }

    @Override
    public long getVideoPacketCount() {
        return _getPropertyLong(RED_PROP_INT64_VIDEO_PACKET_COUNT, 0L);
    }

    @Override
    public float getPlayerCountRetPrediction() {
        return _getPropertyFloat(RED_PROP_FLOAT_PLAYER_COUNT_PREDICTION, 0.0f);
    }

    /**
     * Returns the id prefix, for example "[id @ 0003] ".
     */
    @Override
    public String getPlayerAddress() {
        return id();
    }

    @Override
    public float getVideoDecodeFramesPerSecond() {
        return _getPropertyFloat(RED_PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND, 0.0f);
    }

    @Override
    public float getVideoOutputFramesPerSecond() {
        return _getPropertyFloat(RED_PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND, 0.0f);
    }

    @Override
    public long getAsyncStatisticBufBackwards() {
        return _getPropertyLong(RED_PROP_INT64_ASYNC_STATISTIC_BUF_BACKWARDS, 0L);
    }

    @Override
    public long getAsyncStatisticBufForwards() {
        return _getPropertyLong(RED_PROP_INT64_ASYNC_STATISTIC_BUF_FORWARDS, 0L);
    }

    @Override
    public long getPktTotalSize() {
        return 0;
    }

    @Override
    public long getAsyncStatisticBufCapacity() {
        return _getPropertyLong(RED_PROP_INT64_ASYNC_STATISTIC_BUF_CAPACITY, 0L);
    }

    @Override
    public long getFramesDroppedVideo() {
        return 0;
    }

    @Override
    public long getFramesDroppedAudio() {
        return 0;
    }

    @Override
    public long getStreamGopTime() {
        return 0;
    }

    @Override
    public long getRealCacheBytes() {
        return _getPropertyLong(RED_PROP_INT64_CACHED_STATISTIC_REAL_BYTE_COUNT, 0L);
    }

    @Override
    public long getAlreadyCachedSize() {
        return _getPropertyLong(RED_PROP_INT64_ALREADLY_CACHED_SIZE, 0L);
    }

    @Override
    public long getEnableSrHisi() {
        return _getPropertyLong(RED_PROP_INT64_ENABLE_SR_HISI, 0L);
    }

    @Override
    public void stopHisiSr() throws IllegalStateException {

    }

    @Override
    public long getFirstDynamicBufferPlayerPreload() {
        return 0;
    }

    @Override
    public int getPlayerState() {
        return _getPlayerState();
    }

    @Override
    public String getPlayUrl() throws IllegalStateException {
        return _getPlayUrl();
    }

    /**
     * Narrows the long property to int; compare it with the RED_PROPV_DECODER codes.
     */
    @Override
    public int getVideoDecoder() {
        return (int) _getPropertyLong(RED_PROP_INT64_VIDEO_DECODER, 0L);
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public String getUrlInfo() throws IllegalStateException {
        return _getUrlInfo();
    }

    @Override
    public long getDownloadType() {
        return _getPropertyLong(RED_PROP_INT64_DOWNLOAD_TYPE, 0L);
    }

    @Override
    public long getPretransferTime() {
        return _getPropertyLong(RED_PROP_INT64_PRETRANSFER_TIME, 0L);
    }

    @Override
    public long getDnsTime() {
        return _getPropertyLong(RED_PROP_INT64_DNS_TIME, 0L);
    }

    @Override
    public long getReceiveTime() {
        return _getPropertyLong(RED_PROP_INT64_RECEIVE_TIME, 0L);
    }

    @Override
    public long getSslTime() {
        return _getPropertyLong(RED_PROP_INT64_SSL_TIME, 0L);
    }

    @Override
    public void setPlayerCountSdkInputData(String sdk_input_data) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        _setPlayerCountSdkInputData(sdk_input_data);
    }

    @Override
    public int loadPlayerCountSdkSym() {
        return _nativeLoadPlayerCountSdkSym();
    }

    @Override
    public void uploadRedDownloadReleaseInfo() {
        _uploadRedDownloadReleaseInfo();
    }

    @Override
    public int readDns(String domain, String dnsServer) {
        return _read_dns(domain, dnsServer);
    }

    @Override
    public float getDropFrameRate() {
        return _getPropertyFloat(RED_PROP_FLOAT_DROP_FRAME_RATE, 0.0f);
    }

    /**
     * The Java threshold changes at once for all players; native code is told only once
     * native_init has run, which every constructor ensures before an instance exists.
     */
    @Override
    public void setCallbackLogLevel(int level) {
        gLogCallBackLevel = level;
        synchronized (RedPlayerCore.class) {
            if (mIsNativeInitialized) {
                native_setCallbackLogLevel(gLogCallBackLevel);
            }
        }
    }

    /**
     * Clears the holder, so keep-screen-on no longer applies. With OpenGL post enabled, decoded
     * frames go to the OES surface and rendered output to the given surface. If no OES surface is
     * available, 0 is sent for "enable-opengl-post" and the surface is set directly.
     */
    @Override
    public void setSurface(Surface surface) {
        Log(RED_LOG_INFO, id() + "setSurface " + surface + "enableOpenGLPost "+ mEnableOpenGLPost);
        mSurfaceHolder = null;
        if (mEnableOpenGLPost != 0) {
            Surface oesSurface = _getSurfaceFromOes();
            if (oesSurface != null) {
                _setVideoSurfaceToDecoderOut(oesSurface);
                _setVideoSurfaceToRenderOut(surface);
                Log(RED_LOG_INFO, id() + "RedplayerCoreRenderMode: OpenGL");
            } else {
                setOption(CFG_TYPE_PLAYER, "enable-opengl-post", 0L);
                _setVideoSurface(surface);
                Log(RED_LOG_INFO, id() + "RedplayerCoreRenderMode: OpenGLFail, Use Direct");
            }
        } else {
            _setVideoSurface(surface);
            Log(RED_LOG_INFO, id() + "RedplayerCoreRenderMode: Direct");
        }
        updateSurfaceScreenOn();
    }


    /**
     * Takes the holder from the view for keep-screen-on and passes its surface, or null when the
     * view or holder is missing, to the native call for SurfaceView surfaces.
     */
    @Override
    public void setSurfaceView(SurfaceView surface_view) {
        Log.i(TAG, "setSurfaceView: "+surface_view);
        Surface surface = null; 
        if (surface_view != null) {
            mSurfaceHolder = surface_view.getHolder();
            if (mSurfaceHolder != null) {
                surface = mSurfaceHolder.getSurface();
            }
        } else {
            mSurfaceHolder = null;
        }
        _setVideoSurfaceFromSurfaceView(surface);
        updateSurfaceScreenOn();
    }

}
