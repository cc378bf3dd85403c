/*
 * Single-method callback that receives MapEvent notifications.
 */
package app.events;

import app.map.event.MapEvent;

public interface OnEventListener{
    public abstract void onEvent(MapEvent mapEvent);

}
