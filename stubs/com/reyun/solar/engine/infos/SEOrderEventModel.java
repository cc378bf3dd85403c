// Stand-in for SolarEngine's SEOrderEventModel (com.reyun.solar.engine.infos, not served): an order event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEOrderEventModel {
}
