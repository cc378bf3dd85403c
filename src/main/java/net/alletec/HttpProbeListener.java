/*
 * Feeds OkHttp call-lifecycle events into a per-request SkynetXhsNetOkhttpTracker. Each overridden
 * hook first forwards to the base listener, then looks up the tracker stored as a typed tag on the
 * call's request. When one is present, the hook records a timing mark plus details such as URL,
 * headers, byte counts, status, TLS data and errors. Requests carrying no tracker tag reach the
 * base class only. The tracker receives marks in the order OkHttp fires the hooks: call start,
 * DNS, connect, TLS, request headers and body, response headers and body, then call end or
 * failure.
 */
package net.alletec;

import com.lorvodex.skynet.tracker.SkynetXhsNetOkhttpTracker;

import app.log.AppLog;
import netevent.NetEventListenerBase;
import network.NetworkErrorMapper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Declared final, so the recording steps below cannot be overridden by a subclass.
 */
public final class HttpProbeListener extends NetEventListenerBase {
    /**
     * Reads the request tag keyed by the tracker class; the result is null when no tracker was
     * tagged, and every hook checks for that before recording anything.
     */
    public static SkynetXhsNetOkhttpTracker getTracker(Call call) {
        return (call.request().tag(SkynetXhsNetOkhttpTracker.class) != null ? call.request().tag(SkynetXhsNetOkhttpTracker.class) : null);
    }

    @Override
    public final void callEnd(Call call) {
        // The base hook runs before any tracker work, so the base class still sees the event when
        // the request has no tracker.
        super.callEnd(call);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.callEnd();
        }
    }

    @Override
    public final void callFailed(Call call, IOException e) {
        super.callFailed(call, e);

        // A failure is recorded in several parts: the failure mark with the exception, a mapped
        // error code, the exception's simple class name (for example SocketTimeoutException), the
        // throwable itself and its message.
        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.callFailed(e);
        }
        tracker = getTracker(call);
        if (tracker != null) {
            // NetworkErrorMapper turns the exception into the error code that the tracker stores.
            tracker.errorCode(NetworkErrorMapper.toErrorCode(e));
        }
        tracker = getTracker(call);
        if (tracker != null) {
            tracker.errorType(e.getClass().getSimpleName());
        }
        tracker = getTracker(call);
        if (tracker != null) {
            tracker.errorThrowable(e);
        }
        // if null, set empty
        tracker = getTracker(call);
        if (tracker != null) {
            String errorMessageMaybe = e.getMessage();
            if (errorMessageMaybe == null) {
                errorMessageMaybe = "";
            }
            tracker.errorMessage(errorMessageMaybe);
        }
    }

    @Override
    public final void callStart(Call call) {
        super.callStart(call);

        // The fetch-start and call-start marks are set before the URL and client name are filled
        // in.
        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.fetchStart();
        }
        tracker = getTracker(call);
        if (tracker != null) {
            // Every call seen by this listener gets the fixed source label http_probe.
            tracker.requestFrom("http_probe");
        }
        tracker = getTracker(call);
        if (tracker != null) {
            tracker.callStart();
        }
        tracker = getTracker(call);
        if (tracker != null) {
            // This URL comes from the call's original request; requestHeadersEnd later records the
            // URL of the request that is actually sent.
            tracker.url(call.request().url());
        }
        tracker = getTracker(call);
        if (tracker != null) {
            // The client name is always the fixed string OKHTTP.
            tracker.setClient("OKHTTP");
        }
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, address, proxy, protocol);

        // The connect-end mark comes before the peer address is stored.
        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.connectEnd();
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // Only the peer IP is kept, not the port held in the socket address.
            tracker.peerInetAddress(address.getAddress());
        }
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException e) {
        super.connectFailed(call, address, proxy, protocol, e);
        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            // Records the IP that failed, together with the exception.
            tracker.connectFailed(address.getAddress(), e);
        }
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        super.connectStart(call, address, proxy);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.connectStart();
        }
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
        super.dnsEnd(call, domainName, addresses);
        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            // Only the resolved address list is forwarded; the hostname is not passed to the
            // tracker.
            tracker.dnsEnd(addresses);
        }
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.dnsStart();
        }
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            // The end mark goes first, then the request body size in bytes as OkHttp reports it.
            tracker.requestBodyEnd();
        }
        tracker = getTracker(call);
        if (tracker != null) {
            tracker.requestBodyByteCount(byteCount);
        }
    }

    @Override
    public final void requestBodyStart(Call call) {
        super.requestBodyStart(call);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.requestBodyStart();
        }
    }

    @Override
    public final void requestFailed(Call call, IOException e) {
        super.requestFailed(call, e);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            // A failure while writing the request is recorded here, separately from callFailed,
            // which may also fire for the same call.
            tracker.requestFailed(e);
        }
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            // The header-end mark is set before the header details below are taken from the sent
            // request.
            tracker.requestHeaderEnd();
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // The request passed here is the one written to the network, so its URL and method
            // reflect any rewrite made before sending, which callStart could not see.
            tracker.url(request.url());
        }

        tracker = getTracker(call);
        if (tracker != null) {
            tracker.method(request.method());
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // Header size comes from Headers.byteCount(), which counts names and values as encoded
            // on the wire.
            tracker.requestHeaderByteCount(request.headers().byteCount());
        }

        // The two trace headers are checked independently, and each is recorded only when present
        // and non-empty, so a request can yield both ids, one or neither.
        String xray = request.header("X-B3-TraceId");
        if(xray != null && xray.length() > 0) {
            tracker = getTracker(call);
            if (tracker != null) {
                tracker.b3TraceId(xray);
            }
        }
        String xrayv2 = request.header("x-xray-traceid");
        if(xrayv2 != null && xrayv2.length() > 0) {
            tracker = getTracker(call);
            if (tracker != null) {
                tracker.xrayTraceId(xrayv2);
            }
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // The full header block is recorded as a single string.
            tracker.requestHeaders(request.headers().toString());
        }
    }

    @Override
    public final void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.requestHeaderStart();
        }
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.responseBodyEnd();
        }
        tracker = getTracker(call);
        if (tracker != null) {
            tracker.responseBodyByteCount(byteCount);
        }
    }

    @Override
    public final void responseBodyStart(Call call) {
        super.responseBodyStart(call);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.responseBodyStart();
        }
    }

    @Override
    public final void responseFailed(Call call, IOException e) {
        super.responseFailed(call, e);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.responseFail(e);
        }
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            // The header-end mark is set before the status, protocol and TLS details are read from
            // the response.
            tracker.responseHeadersEnd();
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // The Protocol enum name is recorded, for example HTTP_2 or HTTP_1_1, not the wire
            // identifier such as h2.
            tracker.protocol(response.protocol().name());
        }

        tracker = getTracker(call);
        if (tracker != null) {
            tracker.statusCode(response.code());
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // if null, use "unknown"
            String mimeMaybe = response.header("content-type", "unknown");
            if (mimeMaybe == null) {
                mimeMaybe = "unknown";
            }
            // The whole header value is recorded with its parameters, for example
            // application/json; charset=utf-8.
            tracker.responseMime(mimeMaybe);
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // Time from sending the request to receiving the response headers, from OkHttp's two
            // millisecond stamps: sent at 1000 and received at 1250 gives 250.
            tracker.sendRequestToReadResponseHeadsEndDuration(response.receivedResponseAtMillis() - response.sentRequestAtMillis());
        }

        tracker = getTracker(call);
        if (tracker != null) {
            tracker.responseHeaderByteCount(response.headers().byteCount());
        }

        // The handshake is null for plain HTTP, so both TLS fields below fall back to empty
        // strings.
        Handshake handshakeMaybe = response.handshake();

        tracker = getTracker(call);
        if (tracker != null) {
            String tls = "";
            if (handshakeMaybe != null && handshakeMaybe.tlsVersion() != null && handshakeMaybe.tlsVersion().name() != null) {
                // The version is recorded by its enum name, for example TLS_1_3.
                tls = handshakeMaybe.tlsVersion().name();
            }
            tracker.tlsVersion(tls);
        }

        tracker = getTracker(call);
        if (tracker != null) {
            String cipher = null;
            if (handshakeMaybe != null && handshakeMaybe.cipherSuite() != null) {
                // The cipher is recorded by its Java name, for example TLS_AES_128_GCM_SHA256.
                cipher = handshakeMaybe.cipherSuite().javaName();
            }
            if (cipher == null) {
                cipher = "";
            }
            tracker.cipherSuite(cipher);
        }

        // header value is in seconds
        String nginxDurationStr = response.header("xhs-request-time");
        if (nginxDurationStr != null) {
            try {
                // Seconds become whole milliseconds by truncation: 0.125 gives 125, and 0.0015
                // gives 1.5 and then 1.
                long nginxDuration = (long) (Float.parseFloat(nginxDurationStr) * 1000);
                tracker = getTracker(call);
                if (tracker != null) {
                    tracker.nginxDuration(nginxDuration);
                }
            } catch (NumberFormatException e) {
                AppLog.logDebug("XhsHttpProbeListener", "url: " + call.request().url() + ", nginxDurationStr parse error: " + e);
            }
        }

        tracker = getTracker(call);
        if (tracker != null) {
            // The full response header block is recorded last, after all the individual fields.
            tracker.responseHeaders(response.headers().toString());
        }
    }

    @Override
    public final void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.responseHeadersStart();
        }
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            // The TLS start and end marks fire only for HTTPS connections, so plain HTTP calls
            // leave both unset.
            tracker.secureConnectEnd();
        }
    }

    @Override
    public final void secureConnectStart(Call call) {
        super.secureConnectStart(call);

        SkynetXhsNetOkhttpTracker tracker = getTracker(call);
        if (tracker != null) {
            tracker.secureConnectStart();
        }
    }
}
