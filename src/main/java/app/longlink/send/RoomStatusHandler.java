/*
 * Room status listener stub that ignores every list of status messages it receives.
 */
package app.longlink.send;

import com.lorvodex.longlink.IRoomStatusListener;
import com.lorvodex.longlink.message.RoomStatusMessage;

import java.util.List;

public final class RoomStatusHandler extends IRoomStatusListener.RoomStatusListenerStub {
    @Override
    public final void onStatusChange(final List<RoomStatusMessage> messageList) {
    }
}
