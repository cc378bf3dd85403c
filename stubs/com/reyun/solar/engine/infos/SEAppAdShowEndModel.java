// Stand-in for SolarEngine's SEAppAdShowEndModel (com.reyun.solar.engine.infos, not served): an ad-show-end event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppAdShowEndModel {
}
