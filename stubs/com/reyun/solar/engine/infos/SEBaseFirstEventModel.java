// Stand-in for SolarEngine's SEBaseFirstEventModel (com.reyun.solar.engine.infos, not served): a first-time event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEBaseFirstEventModel {
}
