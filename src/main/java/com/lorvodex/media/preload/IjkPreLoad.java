/*
 * Bridges Java callers to a native preload and cache engine. Instance methods forward open, stop,
 * release and cache queries to native methods. A static callback layer routes native events and
 * downloaded data back to listeners held in PreloadObject instances, which are handed to native
 * code as extra data. Every constructor, and globalConfig, loads the native libraries before any
 * native call. The open methods record the opened URL or JSON so that release() can free it later.
 * The static mAppContext, set by global_init, is shared by all instances and read by onDnsServer.
 */
package com.lorvodex.media.preload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Bundle;

import com.lorvodex.media.player.annotations.AccessedByNative;
import com.lorvodex.media.player.annotations.CalledByNative;
import com.lorvodex.media.player.pragma.DebugLog;
import com.lorvodex.redplayercore.MediaPlayerSoLoader;
import com.lorvodex.redplayercore.RedLibLoader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IjkPreLoad {
    private static final String TAG = IjkPreLoad.class.getName();

    /**
     * No Java code reads or writes this field, and the annotation marks it as used from native
     * code, so its name and type must stay unchanged.
     */
    @AccessedByNative
    private long mNativePreLoad;
    /**
     * mDataSourceJson and mJsonType are set by openJson, and by the bundle-based open when
     * json_type >= 0; release() uses them to call _release_json.
     */
    private String mDataSourceJson;
    private int mJsonType;
    /**
     * Set by the _open1 overloads, and by the bundle-based open when the bundle has no json_type;
     * release() passes it to _release.
     */
    private String mDataSource;
    /**
     * Static, so all instances share it; only global_init(Context, ...) sets it, always to the
     * application context. While it is null, onDnsServer returns null.
     */
    private static Context mAppContext;
    /**
     * Chooses the capture type given to _init and _stop: PRELOAD_PIC maps to DOWNLOADPIC (4), and
     * anything else maps to DOWNLOADNONE (0).
     */
    private PreloadType mPreloadType = PreloadType.PRELOAD_VIDEO;

    public void NetWorkChanged() { _NetWorkChanged(); }
    /**
     * The boolean becomes 1 or 0 for the native call; getCachedSize and isFullyCached map from_url
     * the same way.
     */
    public int deleteCache(String url, String cache_key, boolean from_url) {
        return _deleteCache(url, cache_key, from_url ? 1 : 0);
    }
    public boolean isTaskExist(String url, int type) {
        return _isTaskExist(url, type);
    }
    public static native String native_geturlMd5Path(String url);
    public void readDns(String host, String ip) { _read_dns(host, ip); }

    public boolean isUrlHaveCached(String url) {
        return _isUrlHaveCached(url);
    }

    public static long getCachedSizeByJava(String dir, String _url_or_key, boolean _from_url) {
        if (dir != null && _url_or_key != null) {
            if (_from_url) {
                // derive the cache key from the URL path without container extension
                int final_offset = _url_or_key.length() - 1;
                String host_begin = "://";
                int start_offset = _url_or_key.indexOf(host_begin);

                // no scheme separator in the URL
                if (start_offset < 0)
                    return 0;

                start_offset += host_begin.length();
                start_offset += 0;

                if (start_offset >= final_offset) {
                    return 0;
                }

                // If no slash follows the host, the path stays "/" and the key becomes "_".
                String path = "/";
                int offset2 = _url_or_key.indexOf("/", start_offset);
                if (offset2 >= 0) {
                    // Only the text between the first slash after the host and the first "?" is
                    // kept, so query parameters never affect the key.
                    int question_offset = _url_or_key.indexOf("?", offset2);

                    if (question_offset >= 0) {
                        path = _url_or_key.substring(offset2+1, question_offset);
                    } else {
                        path = _url_or_key.substring(offset2+1);
                    }
                }

                // Each extension is cut at its first occurrence, along with everything after it:
                // "v/clip.mp4" gives "v/clip", and "x.mov.mp4" gives "x".
                int index2 = path.indexOf(".mp4");
                if (index2 >= 0)
                    path = path.substring(0, index2);
                index2 = path.indexOf(".mov");
                if (index2 >= 0)
                    path = path.substring(0, index2);
                index2 = path.indexOf(".mkv");
                if (index2 >= 0)
                    path = path.substring(0, index2);
                // Slashes in the path become underscores: "a/b" becomes "a_b". Because the
                // argument is a literal "/", the regex and literal readings give the same result.
                _url_or_key = path.replaceAll("/", "_");
            }

            if (_url_or_key == null) {
                DebugLog.w(TAG, "getCacheFileSize, cache_key is NULL");
                return 0;
            }
            DebugLog.w(TAG, "getCacheFileSize, cache_key:" + _url_or_key);

            // This avoids a doubled slash: "/c" becomes "/c/", and "/c/" stays as it is.
            String dir_key = dir + "/";
            if (dir.endsWith("/"))
                dir_key = dir;

            String cache_file = dir_key + _url_or_key + "-map";
            DebugLog.w(TAG, "getCacheFileSize, cache_key:" + cache_file);

            try (FileReader openapp = new FileReader(cache_file);
                 BufferedReader br = new BufferedReader(openapp)) {
                while (true) {
                    String line = br.readLine();
                    if (line == null)
                        break;
                    // The first line containing the marker decides the result.
                    // "cache_file_size:1234" gives 1234, while a line with a second colon splits
                    // into three parts and gives 0.
                    if (line.contains("cache_file_size")) {
                        String[] arr = line.split(":");
                        DebugLog.w(TAG, "getCacheFileSize, preload file:" + line);
                        if (arr.length == 2) {
                            return Long.parseLong(arr[1].trim());
                        }
                        return 0;
                    }
                }
            } catch (IOException | NumberFormatException e) {
            }
        }
        // Also reached when opening or reading the file fails, or when the value is not a number,
        // because the catch block swallows both cases.
        return 0;
    }

    public long getCachedSize(String url, String cache_key, boolean from_url) {
        return _getCacheSize(url, cache_key, from_url ? 1 : 0);
    }

    public boolean isFullyCached(String url, String cache_key, boolean from_url) {
        return _isFullyCached(url, cache_key, from_url ? 1 : 0);
    }

    public String[] getAllCachedFile(String url) {
        return _getAllCachedFile(url);
    }

    public String getCacheFilePath(String url, String cache_key) {
        return _getCacheFilePath(url, cache_key);
    }
    private native int _deleteCache(String url, String cache_key, int from_url);
    private native String[] _getAllCachedFile(String url);
    private native String _getCacheFilePath(String url, String cache_key);
    private native long _getCacheSize(String url, String cache_key, int from_url);
    private native boolean _isUrlHaveCached(String url);
    private native boolean _isFullyCached(String url, String cache_key, int from_url);
    private native boolean _isTaskExist(String url, int type);
    private native int _release(String url);
    private native void _release_json(String url, int type);
    private native void _stop(int capture_type);
    private native void _read_dns(String key, String dns_file);
    private static native void _updateCurrentNetworkSignal(String type, String subtype, int level, int asu);
    private static native void _NetWorkChanged();

    /**
     * Logs the values and then passes them unchanged to the static native method; no instance is
     * needed.
     */
    public static void updateCurrentNetworkSignal(String type, String subtype, int level, int asu) {
        DebugLog.d(TAG, "updateCurrentNetworkSignal netType = " + type + " subNetType = " + subtype + " signalStrength = " + level + " totalSignalStrength = " + asu);
        _updateCurrentNetworkSignal(type, subtype, level, asu);
    }

    /**
     * Set through the constructors, it decides whether _init and _stop get DOWNLOADPIC or
     * DOWNLOADNONE.
     */
    public enum PreloadType
    {
        PRELOAD_VIDEO,
        PRELOAD_PIC,
    }

    /**
     * Receives the event code, bundle and data source that native code passes to onEvent, along
     * with the userData given to the open call.
     */
    public interface DownloadEventListener {
        void onEvent(int event, Bundle bundle, String data_source, Object userData);
    }

    public interface DownloadDataListener {
        void onDownloadDataCb(byte[] body, int body_size, int http_code, int off_begin);
    }

    /**
     * The data listener open() gives native code: each downloaded playlist body goes to parseHls
     * for the opened URL, with the plain preloadObject as its extra data, so the parse's events
     * reach that object's listener.
     */
    private static final class DownloadDataListenerImpl implements DownloadDataListener {
        private final String dataSource;
        private final String cacheKey;
        private final PreloadObject preloadObject;
        private final Bundle bundle;

        DownloadDataListenerImpl(String dataSource, String cacheKey, PreloadObject preloadObject, Bundle bundle) {
            this.dataSource = dataSource;
            this.cacheKey = cacheKey;
            this.preloadObject = preloadObject;
            this.bundle = bundle;
        }

        @Override
        public void onDownloadDataCb(byte[] body, int body_size, int http_code, int off_begin) {
            parseHls(dataSource, body, body_size, preloadObject, bundle);
        }
    }

    /**
     * Delegates to MediaPlayerSoLoader with the "ijk_preload" library name; a null context is
     * passed through when called from globalConfig or the context-less constructors.
     */
    public static void loadLibrariesOnce(Context context, RedLibLoader loader) {
        MediaPlayerSoLoader.loadPreloadLibsOnce(context, loader,"ijk_preload");
    }

    public static boolean setHaveLoadLibraries(boolean loaded) {
        return MediaPlayerSoLoader.setHaveLoadLibraries(loaded);
    }

    // PCDN mode
    public static final int PCDN_MODE_WANGXIN      = 0x01;
    public static final int PCDN_MODE_KUAISHOU     = 0x02;

    public static final int PRELOAD_EVENT_IO_TRAFFIC            = 0x30001;
    public static final int PRELOAD_EVENT_SPEED                 = 0x30002;
    /**
     * These private codes are not referenced elsewhere in this class.
     */
    private static final int PRELOAD_COMPLETE                   = 2;
    public static final int PRELOAD_EVENT_WILL_DNS_PARSE        = 0x30003;
    public static final int PRELOAD_EVENT_DID_DNS_PARSE         = 0x30004;
    public static final int PRELOAD_EVENT_DID_HTTP_OPEN         = 0x30005;
    public static final int PRELOAD_EVENT_DID_TCP_OPEN          = 0x30006;
    public static final int PRELOAD_EVENT_PCDN_SWITCH_INFO      = 0x30009;
    public static final int PRELOAD_EVENT_CONTAIN_PCDN_STREAM   = 0x30011;
    public static final int PRELOAD_EVENT_REPORT                = 0x30010;
    public static final int PRELOAD_EVENT_WILL_HTTP_OPEN        = 0x30007;
    public static final int PRELOAD_EVENT_ERROR                 = 0x30008;
    private static final int PRELOAD_ERROR_UNKNOW               = 100;
    private static final int PRELOAD_ERROR_HCACHED              = 101;
    public static final int PRELOAD_EVENT_RELEASE               = 0x40000;
    public static final int PRELOAD_EVENT_NETWORK_STATISTICS_INFO   = 0x40007;
    public static final int PRELOAD_EVENT_UPLOAD_RELEASE_INFO   = 0x40008;
    public static final int PRELOAD_PROP_INT64_TCP_SPEED        = 20200;
    /**
     * Of these capture types, this class passes only DOWNLOADNONE and DOWNLOADPIC, to _init and
     * _stop.
     */
    public static final int DOWNLOADNONE  = 0;
    public static final int DOWNLOADDNS   = 1;
    public static final int DOWNLOADPRE   = 2;
    public static final int DOWNLOADDATA  = 3;
    public static final int DOWNLOADPIC   = 4;
    public static final int DOWNLOADADS   = 5;

    /**
     * weakThiz is the PreloadObject that an open call gave native code as extra data, and any
     * other object is ignored. A strong eventListener takes priority. Otherwise the weak listener
     * is used, and the event is dropped if that reference is null or already cleared.
     */
    @CalledByNative
    private static void onEvent(Object weakThiz, int event, String data_source, Bundle bundle) {
        DebugLog.d(TAG, "Enter onEvent:" + event);

        if (!(weakThiz instanceof PreloadObject))
            return;

        PreloadObject this_preload = (PreloadObject)weakThiz;

        if (this_preload.eventListener != null) {
            DebugLog.d(TAG, "Enter onEvent, eventListener callback:" + event);

            this_preload.eventListener.onEvent(event, bundle, data_source, this_preload.userData);
        } else {
            Reference<DownloadEventListener> ref_listener = this_preload.listener;
            if (ref_listener == null)
                return;

            DownloadEventListener listener = ref_listener.get();
            if (listener != null) {
                DebugLog.d(TAG, "Enter onEvent, weakListener callback:" + event);

                listener.onEvent(event, bundle, data_source, this_preload.userData);
            }
        }
    }

    /**
     * Forwards the body to the PreloadObject's dataListener, if any. For the WeakReference open
     * with a bundle, that listener is DownloadDataListenerImpl, which passes the body on to
     * parseHls.
     */
    @CalledByNative
    private static void onDownloadDataCb(Object weakThiz, byte[] body, int body_size, int http_code, int off_begin) {
        if (!(weakThiz instanceof PreloadObject))
            return;

        PreloadObject this_preload = (PreloadObject)weakThiz;

        DownloadDataListener listener = this_preload.dataListener;
        if (listener != null) {
            listener.onDownloadDataCb(body, body_size, http_code, off_begin);
        }
    }

    @CalledByNative
    private static String onDnsServer() {
        if (mAppContext == null)
            return null;

        ArrayList<InetAddress> dnsList = new ArrayList<>();
        ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is queried, wrapped in a one-element array so that the loop
        // below handles it.
        Network[] allNetworks = connectivityManager == null ? null : new Network[]{connectivityManager.getActiveNetwork()};
        if (allNetworks == null) {
            return "";
        }
        for (Network network1 : allNetworks) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network1);
            if (linkProperties != null) {
                dnsList.addAll(linkProperties.getDnsServers());
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (InetAddress inetAddress : dnsList) {
            DebugLog.w(TAG, "ondnsserver:" + inetAddress.getHostAddress());

            // A comma is added only before the second and later entries, so the list has no
            // leading or trailing separator.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(inetAddress.getHostAddress());
        }
        if (stringBuilder.length() > 0) {
            String serverStr = stringBuilder.toString();
            DebugLog.w(TAG, "get dns server ip " + serverStr);
            return serverStr;
        } else {
            return null;
        }
    }

    /**
     * Loads the libraries first, with a null context, so that _global_config can run before any
     * instance exists. Only pairs with a String key and a non-null Integer value are forwarded, so
     * a null value is skipped.
     */
    public static void globalConfig(HashMap<String, Integer> config_map) {
        loadLibrariesOnce(null, sLocalLibLoader);

        Iterator entries = config_map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            if (entry == null)
                continue;
            Object key = entry.getKey();
            Object val = entry.getValue();
            if (key instanceof String && val instanceof Integer) {
                String key_str = (String)key;
                Integer val_int = (Integer)val;
                _global_config(key_str, val_int);
            }
        }
    }

    private static native int[] _getNetworkQuality();
    private native void _init(String url, long max_path_len, int pcdn_mode, long options, int capture_type);
    private native void _open(String url, String cache_key, long extra_len, Object extraData, Bundle bundle);
    private native void _open1(String url, String cache_key, long extra_len, Object extraData, String error_file, int page_ctrl,
                           long still_captrue_capacity_limit, boolean delete_after_capture, long expire_hours, int ddns_cache_ttl);
    private native void _open_json(String json, int type, String cache_key, long extra_len, Object extraData, String error_file,
                                 boolean delete_after_capture, long expire_hours, int ddns_cache_ttl);
    private static native void _parseHls(String url, byte[] hls_buf, int hls_len, Object extraData, Bundle bundle);
    private static native void _global_config(String key, int val);
    /**
     * Set to true under the class lock by the first initPreLoad; volatile so that other threads
     * see the write.
     */
    private static volatile boolean sIsNativeInitialized = false;

    private static final RedLibLoader sLocalLibLoader = MediaPlayerSoLoader.sLocalLibLoader;

    /**
     * Each constructor ends in initPreLoad, so libraries are loaded before any native method on
     * the instance is used. The overloads taking a PreloadType set mPreloadType afterwards, before
     * global_init or stop can read it.
     */
    public IjkPreLoad() {
        this(null, sLocalLibLoader);
    }

    public IjkPreLoad(Context appContext) {
        this(appContext, sLocalLibLoader);
    }

    public IjkPreLoad(Context appContext, PreloadType type) {
        this(appContext, sLocalLibLoader);
        this.mPreloadType = type;
    }

    public IjkPreLoad(PreloadType type) {
        this(null, sLocalLibLoader);
        this.mPreloadType = type;
    }

    public IjkPreLoad(Context appContext, RedLibLoader libLoader) {
        initPreLoad(appContext, libLoader);
    }

    public IjkPreLoad(Context appContext, RedLibLoader libLoader, PreloadType type ) {
        initPreLoad(appContext, libLoader);
        this.mPreloadType = type;
    }

    /**
     * Libraries are loaded before the native-initialized flag is set.
     */
    private void initPreLoad(Context appContext, RedLibLoader libLoaderV2) {
        loadLibrariesOnce(appContext, libLoaderV2);
        initNativeOnce();
    }

    private void initNativeOnce() {
        synchronized (IjkPreLoad.class) {
            if (!sIsNativeInitialized) {
                sIsNativeInitialized = true;
            }
        }
    }

    /**
     * Static, so DownloadDataListenerImpl can call it from a native callback without an instance.
     * The userdata is handed to native code as the extra data for this parse.
     */
    public static void parseHls(String url, byte[] hls_buf, int hls_len, Object userdata, Bundle option) {
        _parseHls(url, hls_buf, hls_len, userdata, option);
    }

    public static int[] getNetworkQuality() {
        return _getNetworkQuality();
    }

    /**
     * Stores the application context rather than the given one in the shared static field; a null
     * context keeps the previous value.
     */
    public void global_init(Context context, String url, long max_path_len, int pcdn_mode, long options) {
        if (context != null) {
            mAppContext = context.getApplicationContext();
        }
        _init(url, max_path_len, pcdn_mode, options, mPreloadType == PreloadType.PRELOAD_PIC ? DOWNLOADPIC : DOWNLOADNONE);
    }

    /**
     * Leaves mAppContext unchanged, so onDnsServer keeps whatever an earlier call set, or null.
     */
    public void global_init(String url, long max_path_len, int pcdn_mode, long options) {
        _init(url, max_path_len, pcdn_mode, options, mPreloadType == PreloadType.PRELOAD_PIC ? DOWNLOADPIC : DOWNLOADNONE);
    }

    /**
     * Passes the same capture type that global_init derives from mPreloadType.
     */
    public void stop() {
        _stop(mPreloadType == PreloadType.PRELOAD_PIC ? DOWNLOADPIC : DOWNLOADNONE);
    }

    /**
     * With a null bundle, no host rewrite happens and nothing is recorded, so release() will not
     * free this URL. Two PreloadObjects are built: the plain one receives parse events through
     * parseHls, and dataPreloadObj, which carries the data listener, goes to native code.
     */
    public void open(String url, String cache_key, long extra_len, WeakReference<DownloadEventListener> weak_listener, Bundle bundle, Object userData) {
        if (bundle != null) {
            int json_type = bundle.getInt("json_type", -1);
            // redirect the known CDN hosts to the experiment host selected by the bundle
            int cdn_host_change = bundle.getInt("enable_cdn_host_change", 0);
            // Values 1 to 6 each map all five source hosts to a single target host, and any other
            // value leaves the URL unchanged. Each call replaces every occurrence.
            if (cdn_host_change == 1) {
                url = url.replaceAll("video-al.cdn.example", "video-exp1-hw.cdn.example");
                url = url.replaceAll("video-hw.cdn.example", "video-exp1-hw.cdn.example");
                url = url.replaceAll("video-qc.cdn.example", "video-exp1-hw.cdn.example");
                url = url.replaceAll("video-qn.cdn.example", "video-exp1-hw.cdn.example");
                url = url.replaceAll("video-bd.cdn.example", "video-exp1-hw.cdn.example");
            }
            else if (cdn_host_change == 2) {
                url = url.replaceAll("video-al.cdn.example", "video-exp1-qc.cdn.example");
                url = url.replaceAll("video-hw.cdn.example", "video-exp1-qc.cdn.example");
                url = url.replaceAll("video-qc.cdn.example", "video-exp1-qc.cdn.example");
                url = url.replaceAll("video-qn.cdn.example", "video-exp1-qc.cdn.example");
                url = url.replaceAll("video-bd.cdn.example", "video-exp1-qc.cdn.example");
            }
            else if (cdn_host_change == 3) {
                url = url.replaceAll("video-al.cdn.example", "video-exp2-hw.cdn.example");
                url = url.replaceAll("video-hw.cdn.example", "video-exp2-hw.cdn.example");
                url = url.replaceAll("video-qc.cdn.example", "video-exp2-hw.cdn.example");
                url = url.replaceAll("video-qn.cdn.example", "video-exp2-hw.cdn.example");
                url = url.replaceAll("video-bd.cdn.example", "video-exp2-hw.cdn.example");
            }
            else if (cdn_host_change == 4) {
                url = url.replaceAll("video-al.cdn.example", "video-exp2-qc.cdn.example");
                url = url.replaceAll("video-hw.cdn.example", "video-exp2-qc.cdn.example");
                url = url.replaceAll("video-qc.cdn.example", "video-exp2-qc.cdn.example");
                url = url.replaceAll("video-qn.cdn.example", "video-exp2-qc.cdn.example");
                url = url.replaceAll("video-bd.cdn.example", "video-exp2-qc.cdn.example");
            }
            else if (cdn_host_change == 5) {
                url = url.replaceAll("video-al.cdn.example", "video-exp1-bd.cdn.example");
                url = url.replaceAll("video-hw.cdn.example", "video-exp1-bd.cdn.example");
                url = url.replaceAll("video-qc.cdn.example", "video-exp1-bd.cdn.example");
                url = url.replaceAll("video-qn.cdn.example", "video-exp1-bd.cdn.example");
                url = url.replaceAll("video-bd.cdn.example", "video-exp1-bd.cdn.example");
            }
            else if (cdn_host_change == 6) {
                url = url.replaceAll("video-al.cdn.example", "video-exp2-bd.cdn.example");
                url = url.replaceAll("video-hw.cdn.example", "video-exp2-bd.cdn.example");
                url = url.replaceAll("video-qc.cdn.example", "video-exp2-bd.cdn.example");
                url = url.replaceAll("video-qn.cdn.example", "video-exp2-bd.cdn.example");
                url = url.replaceAll("video-bd.cdn.example", "video-exp2-bd.cdn.example");
            }

            // A json_type of -1, the default when the key is absent, marks the URL as a plain
            // source instead of JSON.
            if (json_type >= 0) {
                mDataSourceJson = url;
                mJsonType = json_type;
            } else {
                mDataSource = url;
            }
        }
        PreloadObject preloadObject = new PreloadObject(weak_listener, userData);
        String data_source = url;
        // data_source is the possibly rewritten URL, so parse results are reported under the same
        // URL that _open receives.
        PreloadObject dataPreloadObj = new PreloadObject(weak_listener, userData, new DownloadDataListenerImpl(data_source, cache_key, preloadObject, bundle));
        _open(url, cache_key, extra_len, dataPreloadObj, bundle);
    }

    /**
     * Returns without opening when the bundle is null. It records no source, so release() does not
     * free this URL; call release(url) instead. The listener here is held strongly by the
     * PreloadObject.
     */
    public void open(String url, String cache_key, long extra_len, DownloadEventListener listener, DownloadDataListener dataListener, Bundle bundle, Object userData) {
        if (bundle == null)
            return;

        PreloadObject dataPreloadObj = new PreloadObject(listener, userData, dataListener);
        _open(url, cache_key, extra_len, dataPreloadObj, bundle);
    }

    /**
     * Records the URL for release(). delete_after_capture is unboxed, so a null Boolean throws
     * NullPointerException.
     */
    public void open(String url, String local_path, long max_capacity, WeakReference<DownloadEventListener> weak_listener,
                     String error_file, int page_ctrl, long download_timeout,
                     Object userData, Boolean delete_after_capture, long expire_hours, int ddns_cache_ttl) {
        mDataSource = url;
        _open1(url, local_path, max_capacity, new PreloadObject(weak_listener, userData), error_file, page_ctrl,
                download_timeout, delete_after_capture, expire_hours, ddns_cache_ttl);
    }

    public void open(String url, String local_path, long max_capacity, WeakReference<DownloadEventListener> weak_listener,
                     String error_file, int page_ctrl, long download_timeout,
                     Object userData, Boolean delete_after_capture, long expire_hours, int ddns_cache_ttl,
                     DownloadDataListener dataListener) {
        mDataSource = url;
        _open1(url, local_path, max_capacity, new PreloadObject(weak_listener, userData, dataListener), error_file, page_ctrl,
                download_timeout, delete_after_capture, expire_hours, ddns_cache_ttl);
    }

    /**
     * Releases any URL directly, whether or not this instance recorded it.
     */
    public int release(String url) {
        return _release(url);
    }

    /**
     * Uses 0 for page_ctrl and 0L for download_timeout, with no data listener.
     */
    public void open(String url, String local_path, long max_capacity, WeakReference<DownloadEventListener> weak_listener,
                     String error_file, Object userData, Boolean delete_after_capture, long expire_hours, int ddns_cache_ttl) {
        open(url, local_path, max_capacity, weak_listener, error_file, 0, 0L, userData,
                delete_after_capture, expire_hours, ddns_cache_ttl);
    }

    /**
     * Records the JSON and its type so that release() can call _release_json. delete_after_capture
     * must not be null, because it is unboxed.
     */
    public void openJson(String json, int json_type, String local_path, long max_capacity, WeakReference<DownloadEventListener> weak_listener,
                     String error_file, Object userData, Boolean delete_after_capture, long expire_hours, int ddns_cache_ttl) {
        mDataSourceJson = json;
        mJsonType = json_type;
        _open_json(json, json_type, local_path, max_capacity, new PreloadObject(weak_listener, userData),
                error_file, delete_after_capture, expire_hours, ddns_cache_ttl);
    }

    public void openJson(String json, int json_type, String local_path, long max_capacity, WeakReference<DownloadEventListener> weak_listener,
                     String error_file, Object userData, Boolean delete_after_capture, long expire_hours, int ddns_cache_ttl,
                     DownloadDataListener dataListener) {
        mDataSourceJson = json;
        mJsonType = json_type;
        _open_json(json, json_type, local_path, max_capacity, new PreloadObject(weak_listener, userData, dataListener),
                error_file, delete_after_capture, expire_hours, ddns_cache_ttl);
    }

    /**
     * Each open overwrites the recorded values, so only the latest plain source and the latest
     * JSON source are released. Null or empty values are skipped.
     */
    public void release() {
        if (mDataSource != null && !mDataSource.equals(""))
            _release(mDataSource);

        if (mDataSourceJson != null && !mDataSourceJson.equals(""))
            _release_json(mDataSourceJson, mJsonType);
    }

    /**
     * Same as release(), so a recorded plain URL is released as well.
     */
    public void releaseJson() {
        release();
    }
}
