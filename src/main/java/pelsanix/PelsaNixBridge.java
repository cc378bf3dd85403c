/*
 * Keeps static state for recording the status of web requests and turns error codes into Chinese
 * messages. addRequest builds a WebStateRequest from a Uri, with start time, host and path, a
 * success code of "0" and, only after the stored privacy flag is set, network availability and
 * type. It then appends the request to the shared static list and returns that same object, so the
 * caller can later fill in the real outcome. errorMessageFor is a lookup that reads and changes no
 * state.
 */
package pelsanix;

import app.log.AppLog;

import android.net.NetworkInfo;
import android.net.Uri;

import com.sellafen.slytherin.biz_common.bean.WebStateRequest;
import com.sellafen.slytherin.biz_common.global.GlobalViewModel;
import com.lorvodex.utils.core.NetworkTypeUtils;

import app.storage.KeyValueStore;

import java.util.ArrayList;

/**
 * Web 监控桥接类 - 负责记录 Web 请求状态
 */
public final class PelsaNixBridge {

    //GlobalViewModel 实例
    public static GlobalViewModel globalViewModel;
    public static boolean privacyAgreed;
    //已记录的 Web 请求列表
    public static final ArrayList<WebStateRequest> pendingRequests = new ArrayList<>();
    public static boolean enabled = true;

    /**
     * 根据错误码获取错误信息
     * @param errorCode 错误码
     * @return 错误信息描述
     */
    public static String errorMessageFor(Integer errorCode) {
        // Returned for null and for any code not tested below, such as 0 or 429.
        String msg = "未知错误";
        // Each level compares errorCode with one code, and the first match returns its message.
        // The null check comes before each comparison because comparing a null Integer with an int
        // unboxes it and would throw a NullPointerException. For example, 404 passes every test
        // down to the 404 branch and returns the message for a resource not found.
        if (errorCode == null || errorCode != -4) {
            if (errorCode == null || errorCode != -12) {
                if (errorCode == null || errorCode != -6) {
                    if (errorCode == null || errorCode != -11) {
                        if (errorCode == null || errorCode != -2) {
                            if (errorCode == null || errorCode != -7) {
                                if (errorCode == null || errorCode != -8) {
                                    if (errorCode == null || errorCode != -15) {
                                        if (errorCode == null || errorCode != -3) {
                                            if (errorCode == null || errorCode != -5) {
                                                if (errorCode == null || errorCode != -9) {
                                                    if (errorCode == null || errorCode != -10) {
                                                        if (errorCode == null || errorCode != -13) {
                                                            if (errorCode == null || errorCode != -14) {
                                                                // -1 maps to the same text as the default, so from
                                                                // the message alone it cannot be told apart from an
                                                                // unlisted code.
                                                                if (errorCode == null || errorCode != -1) {
                                                                    // From here to 504 the codes are HTTP status codes.
                                                                    // Only 400, 401, 403, 404, 500, 502, 503 and 504
                                                                    // have their own messages; any other status, 429
                                                                    // included, gets the default.
                                                                    if (errorCode == null || errorCode != 400) {
                                                                        if (errorCode == null || errorCode != 401) {
                                                                            if (errorCode == null || errorCode != 403) {
                                                                                if (errorCode == null || errorCode != 404) {
                                                                                    if (errorCode == null || errorCode != 500) {
                                                                                        if (errorCode == null || errorCode != 502) {
                                                                                            if (errorCode == null || errorCode != 503) {
                                                                                                if (errorCode == null || errorCode != 504) {
                                                                                                    // Codes 1 to 6 form a group of SSL, certificate and
                                                                                                    // TLS messages, and 0 is not part of it.
                                                                                                    if (errorCode == null || errorCode != 1) {
                                                                                                        if (errorCode == null || errorCode != 2) {
                                                                                                            if (errorCode == null || errorCode != 3) {
                                                                                                                if (errorCode == null || errorCode != 4) {
                                                                                                                    if (errorCode == null || errorCode != 5) {
                                                                                                                        if (errorCode == null || errorCode != 6) {
                                                                                                                            // Reached by null and by every code that none of the
                                                                                                                            // tests above matched.
                                                                                                                            return msg;
                                                                                                                        } else {
                                                                                                                            return "TLS 错误";
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        return "没有合适的加密算法";
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    return "无法验证叶证书签名";
                                                                                                                }
                                                                                                            } else {
                                                                                                                return "无法获取颁发者证书";
                                                                                                            }
                                                                                                        } else {
                                                                                                            return "证书错误";
                                                                                                        }
                                                                                                    } else {
                                                                                                        return "SSL 协议错误";
                                                                                                    }
                                                                                                } else {
                                                                                                    return "网关超时，代理服务器未从上游服务器收到响应";
                                                                                                }
                                                                                            } else {
                                                                                                return "服务器不可用，可能正在维护或过载";
                                                                                            }
                                                                                        } else {
                                                                                            return "网关或代理服务器错误";
                                                                                        }
                                                                                    } else {
                                                                                        return "服务器内部错误";
                                                                                    }
                                                                                } else {
                                                                                    return "请求的资源未找到";
                                                                                }
                                                                            } else {
                                                                                return "服务器拒绝执行请求";
                                                                            }
                                                                        } else {
                                                                            return "未授权，请求需要用户身份验证";
                                                                        }
                                                                    } else {
                                                                        return "请求语法错误，服务器无法理解";
                                                                    }
                                                                } else {
                                                                    return "未知错误";
                                                                }
                                                            } else {
                                                                return "文件未找到";
                                                            }
                                                        } else {
                                                            return "文件错误";
                                                        }
                                                    } else {
                                                        return "不支持的 URI 模式";
                                                    }
                                                } else {
                                                    return "重定向次数过多，可能陷入死循环";
                                                }
                                            } else {
                                                return "代理认证失败";
                                            }
                                        } else {
                                            return "不支持的认证方案";
                                        }
                                    } else {
                                        // This message for -15 mentions HTTP 429, but the status
                                        // code 429 itself is not matched and falls to the default.
                                        return "请求次数过多，服务器返回429错误";
                                    }
                                } else {
                                    return "连接超时";
                                }
                            } else {
                                return "发生了I/O错误";
                            }
                        } else {
                            return "找不到主机";
                        }
                    } else {
                        return "SSL握手失败";
                    }
                } else {
                    return "无法连接到服务器";
                }
            } else {
                return "无效的URL";
            }
        } else {
            return "认证错误";
        }
    }

    /**
     * 添加 Web 请求记录
     * @param uri 请求的 URI
     * @return WebStateRequest 请求对象
     */
    public static WebStateRequest addRequest(Uri uri) {
        // The whole uri text goes into the debug log, query part included.
        AppLog.logDebug("PelsaNixBridge ", "add WebStateRequest request url=" + uri + " ");
        WebStateRequest request = new WebStateRequest();
        // Wall-clock milliseconds, so this start time can be compared with other currentTimeMillis
        // readings but not with nanoTime values.
        request.setStartTime(System.currentTimeMillis());
        String host = uri.getHost();
        // Uri.getHost returns null when no host can be found, for example in an opaque "mailto:"
        // uri. Replacing it with "" keeps the field non-null.
        if (host == null) {
            host = "";
        }
        request.setHost(host);
        String path = uri.getPath();
        // getPath can also be null, for example for opaque URIs, and it gets the same replacement
        // by "".
        if (path == null) {
            path = "";
        }
        request.setUrlPath(path);
        // The record starts out as a success with code "0" and message "成功"; a request whose
        // outcome is never written keeps reading as a success.
        request.setCode("0");
        request.setErrmsg("成功");
        // The privacy flag is read from the "_app_privacy_key" store on every call, with false as
        // the default. Until agreement is stored, availability and network type keep whatever
        // defaults WebStateRequest has.
        if (KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false)) {
            NetworkInfo activeNetwork = NetworkTypeUtils.getActiveNetworkInfo();
            // Reported as available only when an active network exists and says it is available;
            // no active network gives false.
            request.setAvailable(activeNetwork != null && activeNetwork.isAvailable());
            request.setNetworkType(NetworkTypeUtils.getNetworkType());
        }
        // Each call appends one entry to the shared static list, and nothing in this class removes
        // entries.
        pendingRequests.add(request);
        // The returned object is the same one held in the list, so setters called on it later
        // change the stored entry.
        return request;
    }
}
