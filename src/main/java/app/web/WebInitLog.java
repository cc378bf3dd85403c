/*
 * Holds the log key for web initialization, built by appending the suffix "WebInit" to checkInKey.
 */
package app.web;

import app.registry2.CacheKey;
import network.NetworkErrorMapper;

public final class WebInitLog {
    public static final CacheKey log = NetworkErrorMapper.checkInKey.withSuffix("WebInit");
}
