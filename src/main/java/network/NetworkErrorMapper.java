/*
 * Singleton that gathers unrelated helpers behind three interfaces. toErrorCode maps an exception
 * to a negative code by range: -1000s for connectivity and timeouts, -1100s for TLS, -1200s for
 * host, protocol and body errors, -1300s for HTTP, checksum, image and Cronet errors, -1400s for
 * JSON, -1500s for general runtime and I/O, and -1 when nothing matches. Two static readers parse
 * per-bundle JSON settings from the default KeyValueStore and fall back to false or an empty
 * string on any missing or bad data. The remaining methods report location prerequisites, attach a
 * switch listener, or return fixed values and do nothing.
 */
package network;

import app.devkit.ThemeSwitchListener;
import app.log.AppLog;
import app.log.LogBusiness;
import app.registry2.CacheKey;
import app.runhealth.LocationPrerequisiteState;
import app.runhealth.PrerequisiteProvider;
import app.storage.KeyValueStore;
import app.training.ChildViewIterator;
import settings.SystemSettings;
import numeric.StringUtils;
import util.NetCheckUtil;

import android.app.Application;
import android.util.MalformedJsonException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonEncodingException;
import com.lorvodex.cronet_transport_for_okhttp.exception.CronetConnTimeoutException;
import com.lorvodex.cronet_transport_for_okhttp.exception.CronetErfuException;
import com.lorvodex.cronet_transport_for_okhttp.exception.CronetHttpException;
import com.lorvodex.cronet_transport_for_okhttp.exception.CronetIOException;
import com.lorvodex.cronet_transport_for_okhttp.exception.CronetTTFBTimeoutException;
import com.lorvodex.cronet_transport_for_okhttp.exception.CronetTotalTimeoutException;
import com.lorvodex.cronet_transport_for_okhttp.exception.NetDisConnectedException;
import com.lorvodex.devkit.ActionChangedListener;
import com.lorvodex.skynet.error.Crc32Exception;
import com.lorvodex.skynet.error.ImageContentTypeException;
import com.lorvodex.skynet.error.ImageFormatException;
import com.lorvodex.skynet.error.NullBodyException;
import com.lorvodex.skynet.utils.ServerError;
import com.lorvodex.utils.XYUtilsCenter;

import db.CompositeExperimentalOptions;
import app.jsengine2.TemplateManager.RendererContext;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import kotlin.collections.EmptyIterator;
import kotlin.collections.EmptyList;

import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.StreamResetException;

import retrofit2.HttpException;

public final class NetworkErrorMapper implements PrerequisiteProvider, CompositeExperimentalOptions, ActionChangedListener {


    /**
     * All fields are static, so this one instance carries no state of its own. Every caller gets
     * the same fixed behaviour.
     */
    public final static NetworkErrorMapper instance=new NetworkErrorMapper();
    public static final CacheKey checkInKey = new CacheKey("check_in");
    public static final CacheKey appBaseKey = new CacheKey("app_base");
    public static final CacheKey apmTrackerKey = new CacheKey("apm_tracker");

    /**
     * Checks run top to bottom, and the first match wins, so a subclass must be tested before its
     * superclass. For example, SocketTimeoutException is an InterruptedIOException, so it gets
     * -1001 here and never -1006. ConnectException is a SocketException, so it gets -1004 and not
     * -1005.
     */
    public static int toErrorCode(Exception exception) {
        if (exception instanceof NetDisConnectedException) {
            return -1000;
        } else if (exception instanceof SocketTimeoutException) {
            return -1001;
        } else if (exception instanceof NoRouteToHostException) {
            return -1002;
        } else if (exception instanceof PortUnreachableException) {
            return -1003;
        } else if (exception instanceof ConnectException) {
            return -1004;
        } else if (exception instanceof SocketException) {
            return -1005;
        } else if (exception instanceof InterruptedIOException) {
            // Reached only by interruptions that are not socket timeouts, which were caught above.
            return -1006;
        } else if (exception instanceof CronetTotalTimeoutException) {
            return -1007;
        } else if (exception instanceof CronetConnTimeoutException) {
            return -1008;
        } else if (exception instanceof CronetTTFBTimeoutException) {
            return -1009;
        } else if (exception instanceof SSLHandshakeException) {
            // The SSL subtypes precede SSLException, so only other TLS failures fall through to
            // -1104.
            return -1101;
        } else if (exception instanceof SSLPeerUnverifiedException) {
            return -1102;
        } else if (exception instanceof SSLProtocolException) {
            return -1103;
        } else if (exception instanceof SSLException) {
            return -1104;
        } else if (exception instanceof UnknownHostException) {
            return -1201;
        } else if (exception instanceof ConnectionShutdownException) {
            return -1202;
        } else if (exception instanceof ProtocolException) {
            return -1203;
        } else if (exception instanceof StreamResetException) {
            return -1204;
        } else if (exception instanceof EOFException) {
            return -1205;
        } else if (exception instanceof NullBodyException) {
            return -1207;
        } else if (exception instanceof ServerError) {
            return -1208;
        } else if (exception instanceof Crc32Exception) {
            return -1301;
        } else if (exception instanceof HttpException) {
            return -1302;
        } else if (exception instanceof CronetHttpException) {
            return -1303;
        } else if (exception instanceof CronetErfuException) {
            return -1304;
        } else if (exception instanceof CronetIOException) {
            return -1305;
        } else if (exception instanceof ImageFormatException) {
            return -1306;
        } else if (exception instanceof ImageContentTypeException) {
            // Gson's syntax and IO exceptions subclass JsonParseException, so they are tested
            // before -1403. All three are RuntimeExceptions and must stay above the -1504
            // catch-all.
            return -1307;
        } else if (exception instanceof JsonSyntaxException) {
            return -1401;
        } else if (exception instanceof JsonIOException) {
            return -1402;
        } else if (exception instanceof JsonParseException) {
            return -1403;
        } else if (exception instanceof MalformedJsonException) {
            return -1404;
        } else if (exception instanceof JsonDataException) {
            return -1405;
        } else if (exception instanceof JsonEncodingException) {
            return -1406;
        } else if (exception instanceof IllegalStateException) {
            // IllegalStateException and SecurityException are RuntimeExceptions, so their codes
            // depend on being tested before the general -1504 case.
            return -1501;
        } else if (exception instanceof SecurityException) {
            return -1502;
        } else if (exception instanceof MalformedURLException) {
            // MalformedURLException is an IOException. It has to precede the generic IOException
            // branch or it would get -1505 or -1506.
            return -1503;
        } else if (exception instanceof RuntimeException) {
            // Unchecked exceptions not matched above, such as NullPointerException, end here with
            // -1504.
            return -1504;
        } else if (exception instanceof IOException) {
            // Splits the remaining IOExceptions by message. "Canceled" in the message, per
            // StringUtils.contains, gives -1505, and any other message or a null one gives -1506.
            String message = exception.getMessage();
            return (message != null && StringUtils.contains(message, "Canceled", false)) ? -1505 : -1506;
        }
        // Reached by checked exceptions that are not IOExceptions, such as InterruptedException,
        // and by a null argument, since instanceof is false for null.
        return -1;
    }

    // Reads a boolean from the JSON settings stored for the given bundle.
    public static final boolean getBundleBooleanParam(String bundleName, String paramKey) {
        // An empty bundle name returns false without reading the store. bundleName must be
        // non-null, because length() is called on it.
        if (bundleName.length() == 0) {
            return false;
        }
        // Storage key is the fixed prefix followed by the bundle name, so bundle "home" reads
        // "__xhs_ReactSettings__home".
        String storeKey = "__xhs_ReactSettings__".concat(bundleName);
        String settings = KeyValueStore.getDefault().getString(storeKey, "");
        if (settings.length() == 0) {
            return false;
        }
        try {
            try {
                // The cast requires the stored JSON to be an object. A top-level array or
                // primitive throws ClassCastException, which only the outer catch handles.
                JsonElement element = ((JsonObject) new JsonParser().parse(settings)).get(paramKey);
                // A missing key gives false. Gson's getAsBoolean also reads a string value such as
                // "true".
                return element != null ? element.getAsBoolean() : false;
            } catch (JsonSyntaxException e) {
                AppLog.logError(LogBusiness.RN_LOG, "StoreBridge", "get bundle param boolean value error", e);
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    // Reads the "proxyKey" string from the JSON settings stored for the given bundle.
    public static final String getBundleProxyKey(String bundleName) {
        // Same preconditions and key scheme as getBundleBooleanParam: empty name gives "", and a
        // null name is not allowed.
        if (bundleName.length() == 0) {
            return "";
        }
        String storeKey = "__xhs_ReactSettings__".concat(bundleName);
        String settings = KeyValueStore.getDefault().getString(storeKey, "");
        if (settings.length() == 0) {
            return "";
        }
        try {
            String proxyKey;
            try {
                JsonElement element = ((JsonObject) new JsonParser().parse(settings)).get("proxyKey");
                if (element != null) {
                    // A numeric proxyKey such as 42 comes back as the text "42". An object, array
                    // or JSON null value throws, and the outer catch returns "".
                    proxyKey = element.getAsString();
                } else {
                    proxyKey = null;
                }
            } catch (JsonSyntaxException e) {
                AppLog.logError(LogBusiness.RN_LOG, "StoreBridge", "get bundle param string value error", e);
                return "";
            }
            // An absent key and a null proxyKey both come back as the empty string, so callers
            // never receive null.
            return proxyKey != null ? proxyKey : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * With a throwable the message is logged as an error, otherwise as debug. Both use the tag
     * "LongLink/LongLinkProxy".
     */
    public static void logLongLink(String message, Throwable throwable) {
        if (throwable != null) {
            AppLog.logError("LongLink/".concat("LongLinkProxy"), message, throwable);
        } else {
            AppLog.logDebug("LongLink/".concat("LongLinkProxy"), message);
        }
    }

    @Override
    public LocationPrerequisiteState getPrerequisiteState() {
        Application application = XYUtilsCenter.getApplication();
        boolean serviceOn = SystemSettings.isLocationEnabled(application);
        NetCheckUtil checker = NetCheckUtil.INSTANCE;
        boolean permissionGranted = NetCheckUtil.isLocationAuthorized(application);
        return new LocationPrerequisiteState(permissionGranted, serviceOn);
    }

    @Override
    public RendererContext getRendererContext() {
        // Always null, so callers must handle a missing renderer context.
        return null;
    }

    // Attaches a listener to the last SwitchCompat among the view's direct children.
    @Override
    public void onActionChanged(View view) {
        Iterator children;
        // A view that is not a ViewGroup yields an empty iterator, so no listener is attached.
        if (!(view instanceof ViewGroup)) {
            EmptyList emptyList = EmptyList.INSTANCE;
            children = EmptyIterator.INSTANCE;
        } else {
            children = new ChildViewIterator((ViewGroup) view);
        }
        View lastSwitch = null;
        // Each match overwrites lastSwitch, so only the final SwitchCompat keeps the listener and
        // earlier switches get none.
        while (children.hasNext()) {
            View child = (View) children.next();
            if (child instanceof SwitchCompat) {
                lastSwitch = child;
            }
        }
        CompoundButton button = (SwitchCompat) lastSwitch;
        if (button != null) {
            // Each call installs a fresh ThemeSwitchListener, replacing any earlier checked-change
            // listener on that switch.
            button.setOnCheckedChangeListener(new ThemeSwitchListener());
        }
    }

    @Override
    public void onStart() {}

    @Override
    public Boolean isEnabled() {
        // Fixed value, nothing consulted. isDebug below behaves the same way.
        return Boolean.FALSE;
    }

    @Override
    public void onStop() {}

    @Override
    public void onPause() {}

    @Override
    public Boolean isDebug() {
        return Boolean.FALSE;
    }

    @Override
    public void onResume() {}

    @Override
    public Object createCache() {
        // An empty key-value cache of its own for each call.
        return new HashMap<>();
    }

    @Override
    public void onRelease() {}

}
