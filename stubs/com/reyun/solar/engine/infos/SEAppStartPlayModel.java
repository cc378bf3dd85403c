// Stand-in for SolarEngine's SEAppStartPlayModel (com.reyun.solar.engine.infos, not served): a start-of-play event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppStartPlayModel {
}
