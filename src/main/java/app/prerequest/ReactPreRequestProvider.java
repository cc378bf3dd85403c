/*
 * Builds prefetch request URLs for a React Native page URL from a global list of regex rules and
 * runs each one on a shared pool. startPreRequest resolves its optional arguments and calls
 * buildPreRequestUrls on the source URL. When nothing matched or diagnostics are requested, it
 * calls it again on the fallback URL, then submits one PreRequestTask per built URL.
 * buildPreRequestUrls matches each rule, fills empty query values from extra info, substitutes
 * captured groups and can append a session id, recording results in pendingUrls, the returned map
 * and, if asked, HybridPrefetchRecord.records. A non-null ReplacedUrlInfo turns the call into a
 * dry run that only fills in diagnostics.
 */
package app.prerequest;

import android.net.Uri;
import app.discover.AppContainer;
import app.discover.SessionHeaders;
import app.log.AppLog;
import app.log.LogBusiness;
import app.threadpool3.JsMessageReceiver;
import app.threadpool3.LightThreadPoolExecutor;
import apm.HybridPrefetchRecord;
import kotlin.Lazy;
import kotlin.collections.EmptyList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import ux.PrefetchRequest;
import ux.ReplacedUrlInfo;
import ux.UrlRule;

/**
 * RN页面预请求处理器: 按规则匹配页面 url, 构建预请求 url 并提交到线程池执行.
 */
public final class ReactPreRequestProvider {

    /**
     * Global match rules; while the list is empty, buildPreRequestUrls matches nothing and returns
     * an empty map, and a ReplacedUrlInfo gets NO_GLOBAL_RULE.
     */
    public static List<UrlRule> ruleList = EmptyList.INSTANCE;
    
    /**
     * Maps each page URL passed to buildPreRequestUrls to the request URLs it built; each call
     * replaces that URL's list with a new one rather than appending to the old one.
     */
    public static final ConcurrentHashMap<String, ArrayList<String>> pendingUrls = new ConcurrentHashMap<>();
    /**
     * Shared pool that runs every PreRequestTask submitted by startPreRequest.
     */
    public static final LightThreadPoolExecutor<Runnable> preRequestPool = JsMessageReceiver.createThreadPool(
                                                    5, 5, 2 ,128, "preRequestThreadPool");
    
    public static void startPreRequest(String _sourceUrl,
                                       String fallbackUrl,
                                       String selfTaskId,
                                       String pageName,
                                       final HashMap<String, String> extraInfo_2,
                                       ReplacedUrlInfo replacedUrlInfo,
                                       boolean isRecord,
                                       int defaultMask) {
        ReplacedUrlInfo replacedUrlInfo_2;
        boolean isRecord_2;
        // Bits 32 and 64 of defaultMask override the passed values: bit 32 forces replacedUrlInfo
        // to null and bit 64 forces isRecord to false, so a mask of 96 ignores both arguments.
        if ((defaultMask & 32) != 0) replacedUrlInfo_2 = null;
        else replacedUrlInfo_2 = replacedUrlInfo;
        if ((defaultMask & 64) != 0) isRecord_2 = false;
        else isRecord_2 = isRecord;
        
        // A null source URL ends the call before any logging or matching, even when a fallback URL
        // is given.
        if (_sourceUrl == null) return;
        AppLog.logDebug("preRequest", "触发数据预取");
        Map<String, HashMap<String, String>> requestUrlsList = buildPreRequestUrls(_sourceUrl, extraInfo_2, replacedUrlInfo_2, isRecord_2);
        // The fallback URL is tried when the source produced nothing or when diagnostics are
        // requested; its result replaces the source result, and a null fallback keeps the source
        // result.
        if (requestUrlsList.isEmpty() || replacedUrlInfo_2 != null) {
            if (fallbackUrl != null) {
                requestUrlsList = buildPreRequestUrls(fallbackUrl, extraInfo_2, replacedUrlInfo_2, isRecord_2);
            }
        }
        // Tasks are submitted only when there is no ReplacedUrlInfo, so a diagnostic call builds
        // URLs and fills pendingUrls but sends no request.
        if (!requestUrlsList.isEmpty() && replacedUrlInfo_2 == null) {
            for (final Map.Entry<String, HashMap<String, String>> entry : requestUrlsList.entrySet()) {
                // One task per built URL with its headers; submission follows the map's insertion
                // order, while execution order is up to the pool.
                final PreRequestTask task = new PreRequestTask(selfTaskId, pageName, entry);
                preRequestPool.execute(task);
            }
        }
    }

    /**
     * Returns a LinkedHashMap from each built request URL to a copy of that request's headers, in
     * the order in which rules and requests were processed. Every rule is tried, so one page URL
     * can collect requests from several rules.
     */
    public static HashMap buildPreRequestUrls(final String url,
                                               final HashMap<String, String> extraInfo,
                                               final ReplacedUrlInfo replacedUrlInfo,
                                               final boolean isRecord) {
        final LinkedHashMap<String, HashMap<String, String>> urlList = new LinkedHashMap<>();
        final ArrayList<String> currentKeys = new ArrayList<>();
        // Registers a fresh list before matching, so a page URL that matches nothing still ends up
        // with an empty list.
        pendingUrls.put(url, currentKeys);
        if (ruleList.isEmpty() && replacedUrlInfo != null) {
            replacedUrlInfo.setErrorMessage("NO_GLOBAL_RULE");
        }
        for (final UrlRule rule : ruleList) {
            ArrayList<String> paramList = new ArrayList<>();
            final String pattern = rule.getMatchRule();
            if (pattern == null) {
                continue;
            }
            final List<PrefetchRequest> requestList = rule.getRequests();
            Pattern p = null;
            try {
                // A rule whose pattern fails to compile is logged and skipped; the remaining rules
                // still run.
                p = Pattern.compile(pattern);
            } catch (PatternSyntaxException patternSyntaxException) {
                AppLog.logError(LogBusiness.RN_LOG, "XhsReactPreRequestProvider", "pattern match error", patternSyntaxException);
                continue;
            }
            boolean matched = false;
            Matcher matcher = null;
            matcher = p.matcher(url);
            // find() accepts a match anywhere in the URL rather than requiring the whole URL to
            // match, and only the first match's groups are used.
            if (matcher.find()) {
                matched = true;
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    final String group = matcher.group(i);
                    paramList.add(group);
                }
                if (replacedUrlInfo != null) {
                    // When several rules match, ReplacedUrlInfo keeps the pattern of the last one.
                    replacedUrlInfo.setMatchRule(pattern);
                }
                AppLog.logInfo(LogBusiness.RN_LOG, "XhsReactPreRequestProvider", "matcher is : " + matcher.group());
            }
            // A rule that did not match, or one that matched but has no requests, contributes
            // nothing.
            if (!matched || requestList == null) {
                continue;
            }
            for (final PrefetchRequest prefetchRequest : requestList) {
                String replacePlaceholderUrl;
                buildUrl: {
                    if (prefetchRequest.getUrl() != null) {
                        String replacedQueryUrl;
                        final Uri uri = Uri.parse(prefetchRequest.getUrl());
                        // Rebuilds the template URL without its query, keeping scheme, authority,
                        // path and fragment in encoded form, so the path, including any raw
                        // placeholders, passes through unchanged.
                        final Uri.Builder builder = new Uri.Builder()
                                .scheme(uri.getScheme())
                                .encodedAuthority(uri.getEncodedAuthority())
                                .encodedPath(uri.getEncodedPath())
                                .encodedFragment(uri.getEncodedFragment());
                        for(final String queryKey : uri.getQueryParameterNames()) {
                            String param = uri.getQueryParameter(queryKey);
                            if (param == null || param.length() == 0) {
                                param = extraInfo.get(queryKey);
                                if (param != null) {
                                    builder.appendQueryParameter(queryKey, param);
                                }
                                continue;
                            } else {
                                builder.appendQueryParameter(queryKey, param);
                            }
                        }
                        // ReplacedUrlInfo gets the URL after query filling but before placeholder
                        // substitution and sid; with several requests, the last one wins.
                        replacedQueryUrl = builder.build().toString();
                        if (replacedUrlInfo != null) {
                            replacedUrlInfo.setAfterReplaceQuery(replacedQueryUrl);
                        }
                        if (!paramList.isEmpty()) {
                            String prefetchUrl = prefetchRequest.getUrl();
                            // Placeholders have the form ${d} with a single digit and are searched
                            // for in the raw template, so ${10} is not recognised.
                            Matcher placeholderMatcher = Pattern.compile("(\\$\\{(\\d)\\})").matcher(prefetchUrl);
                            final HashMap<Integer, String> keyMap = new HashMap<>();
                            while (placeholderMatcher.find()) {
                                final String placeholder = placeholderMatcher.group();
                                // Each index is kept once even if its placeholder repeats; the
                                // replace below covers every occurrence.
                                if (!keyMap.containsValue(placeholder)) {
                                    keyMap.put(Integer.parseInt(placeholder.substring(2, 3)), placeholder);
                                }
                            }
                            // Substitution runs only when there are no more distinct placeholders
                            // than captured groups; otherwise the placeholders stay in the URL as
                            // written. Example: with groups [42], a template using both ${0} and
                            // ${1} gets no replacement.
                            if (!keyMap.isEmpty() && keyMap.size() <= paramList.size()) {
                                for (final Integer key : keyMap.keySet()) {
                                    // With groups [42], a template using only ${1} lands here,
                                    // since index 1 lies past the single group.
                                    if (paramList.size() <= key) {
                                        // 占位符序号超出匹配分组数: 不拼接 sid, 也不登记该请求
                                        replacePlaceholderUrl = replacedQueryUrl != null ? replacedQueryUrl : "";
                                        break buildUrl;
                                    } else {
                                        String replaced;
                                        if (keyMap.get(key) == null || replacedQueryUrl == null) {
                                            replaced = replacedQueryUrl;
                                        } else {
                                            final String placeholder = keyMap.get(key);
                                            final String groupValue = paramList.get(key) != null ? paramList.get(key) : "";
                                            // Placeholders in the path survive in raw form, but
                                            // one in a query value was percent-encoded by
                                            // appendQueryParameter, so the raw form is tried first
                                            // and the encoded form otherwise.
                                            if (kotlin.text.StringsKt.indexOf(replacedQueryUrl, placeholder, 0, false) != -1) {
                                                replaced = kotlin.text.StringsKt.replace(replacedQueryUrl, placeholder, groupValue, false);
                                            } else {
                                                replaced = kotlin.text.StringsKt.replace(replacedQueryUrl, Uri.encode(placeholder), groupValue, false);
                                            }
                                        }
                                        replacedQueryUrl = replaced;
                                    }
                                }
                            }
                        }

                        final Lazy<AppContainer> appContainer = AppContainer.instanceLazy;
                        SessionHeaders sessionHeader = AppContainer.Companion.getInstance().sessionHeaders;
                        // The sid comes from the app-wide session headers, looked up for each
                        // request; with no headers or no session id, useSid still appends an empty
                        // sid= parameter.
                        replacePlaceholderUrl = null;
                        String sid = null;
                        if (sessionHeader != null) {
                            sid = sessionHeader.getSessionId();
                        }
                        final Boolean useSid = prefetchRequest.getUseSid();
                        boolean isUseSid = useSid != null ? useSid.booleanValue() : false;
                        if (isUseSid) {
                            if (replacedQueryUrl != null) {
                                if (!kotlin.text.StringsKt.contains(replacedQueryUrl, "?", false)) {
                                    replacedQueryUrl = replacedQueryUrl + "?sid=";
                                } else {
                                    replacedQueryUrl = replacedQueryUrl + "&sid=";
                                }
                                if (sid != null) {
                                    replacedQueryUrl = replacedQueryUrl + sid;
                                }
                                replacePlaceholderUrl = replacedQueryUrl;
                            }
                        } else {
                            replacePlaceholderUrl = replacedQueryUrl;
                        }
                        AppLog.logInfo(LogBusiness.RN_LOG, "XhsReactPreRequestProvider", "replacedItemUrl is : " + replacePlaceholderUrl);
                        // A built URL is added to pendingUrls and to the result with a new header
                        // map, so later changes to the request's own headers do not reach it.
                        if (replacePlaceholderUrl != null) {
                            ArrayList<String> items = pendingUrls.get(url);
                            if (items != null) {
                                items.add(replacePlaceholderUrl);
                            }
                            final HashMap<String, String> token = new HashMap<>();
                            if (prefetchRequest.getHeaders() != null) {
                                token.putAll(prefetchRequest.getHeaders());
                            }
                            // When two requests or rules build the same URL, the entry keeps its
                            // first position in the map but takes the later request's headers.
                            urlList.put(replacePlaceholderUrl, token);
                            break buildUrl;
                        }
                    }
                    // A request without a URL reaches this point and is recorded under an empty
                    // key.
                    replacePlaceholderUrl = "";
                }
                // Recording covers every processed request, including ones left out of the result
                // by the placeholder check, and a later request with the same key overwrites the
                // record; pageName holds the rule's regex source, url the raw template and key the
                // built URL.
                if (isRecord) {
                    String originalUrl;
                    final HybridPrefetchRecord prefetchData = new HybridPrefetchRecord();
                    HybridPrefetchRecord.records.put(replacePlaceholderUrl, prefetchData);
                    prefetchData.pageName = p.toString();
                    String requestUrl = prefetchRequest.getUrl();
                    if (requestUrl != null) {
                        originalUrl = requestUrl;
                    } else {
                        originalUrl = "";
                    }
                    prefetchData.url = originalUrl;
                    prefetchData.key = replacePlaceholderUrl;
                }
            }
        }
        return urlList;
    }
}
