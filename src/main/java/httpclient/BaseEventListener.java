/*
 * OkHttp EventListener with no overrides, open for subclassing.
 */
package httpclient;

import okhttp3.EventListener;

public class BaseEventListener extends EventListener {
}
