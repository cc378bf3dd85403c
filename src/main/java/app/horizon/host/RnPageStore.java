/*
 * Declares page-level storage: a retention check, a page tag, timed event recording with params,
 * page params access, and binding, unbinding or releasing ResultListener2 listeners per page id.
 */
package app.horizon.host;

import app.horizon.result.ResultListener2;

import java.util.Map;

public interface RnPageStore {

    boolean isRetained();

    void setPageTag(String tag);

    void recordPageEvent(long startTime, int eventType, Map<String, Object> params);

    Map<String, Object> getPageParams();

    void bindPage(ResultListener2 listener, String pageId);

    void unbindPage(ResultListener2 listener, String pageId);

    void releasePage(ResultListener2 listener);
}
