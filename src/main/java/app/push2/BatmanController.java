/*
 * Contract exposing account info, a session that creates services, jumps driven by jump data,
 * logout and refresh.
 */
package app.push2;

import com.lorvodex.batman.bean.BatmanAccountInfo;
import com.lorvodex.batman.bean.BatmanJumpData;

import httpclient.ServiceCreator;

public interface BatmanController {
    BatmanAccountInfo getAccountInfo();

    ServiceCreator getSession();

    void jump(BatmanJumpData batmanJumpData);

    void logout();

    void refresh();
}
