// Stand-in for SolarEngine's SEAppGameInitInfoModel (com.reyun.solar.engine.infos, not served): a game-start event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppGameInitInfoModel {
}
