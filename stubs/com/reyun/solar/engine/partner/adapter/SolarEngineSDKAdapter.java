// Stand-in for SolarEngine's partner SDK adapter (com.reyun.solar.engine.partner.adapter, not
// served): it would pass coin-spending, level-up and ad-button events to partner SDKs; with none here it does nothing.
package com.reyun.solar.engine.partner.adapter;

import com.reyun.solar.engine.infos.SEAppAdButtonClickModel;
import com.reyun.solar.engine.infos.SEAppAdShowStartModel;
import com.reyun.solar.engine.infos.SEAppCostCoinsModel;
import com.reyun.solar.engine.infos.SEAppGameInitInfoModel;
import com.reyun.solar.engine.infos.SEAppUpdateLevelModel;

public final class SolarEngineSDKAdapter {
    /** Hands a coin-spending event to the partner SDKs: there are none, so nothing is sent. */
    public static void f(SEAppCostCoinsModel model) {
    }

    /** Hands a level-up event to the partner SDKs: there are none, so nothing is sent. */
    public static void i(SEAppUpdateLevelModel model) {
    }

    /** Hands an ad-button-click event to the partner SDKs: there are none, so nothing is sent. */
    public static void g(SEAppAdButtonClickModel model) {
    }

    /** Hands a game-start event to the partner SDKs: there are none, so nothing is sent. */
    public static void e(SEAppGameInitInfoModel model) {
    }

    /** Hands an ad-show-start event to the partner SDKs: there are none, so nothing is sent. */
    public static void b(SEAppAdShowStartModel model) {
    }

    /** Hands a coin-earning event to the partner SDKs: there are none, so nothing is sent. */
    public static void h(com.reyun.solar.engine.infos.SEAppGetCoinsModel model) {
    }

    /** Hands an end-play event to the partner SDKs: there are none, so nothing is sent. */
    public static void c(com.reyun.solar.engine.infos.SEAppEndPlayModel model) {
    }

    /** Hands a start-play event to the partner SDKs: there are none, so nothing is sent. */
    public static void a(com.reyun.solar.engine.infos.SEAppStartPlayModel model) {
    }
}
