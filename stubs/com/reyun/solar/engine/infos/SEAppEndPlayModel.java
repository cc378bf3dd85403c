// Stand-in for SolarEngine's SEAppEndPlayModel (com.reyun.solar.engine.infos, not served): an end-of-play event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppEndPlayModel {
}
