/*
 * Reporting contract for pre-request events with page, action details and extras, and for
 * key-value attributes.
 */
package app.prerequest;

import java.util.HashMap;

/**
 * Reporter interface for pre-request events.
 */
public interface PreRequestReporter {

    void reportEvent(String pageName, String eventId, String actionDesc, String actionValue, HashMap<String, String> extra);

    void reportAttribute(String attrKey, String attrValue);
}
