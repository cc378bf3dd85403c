// Stand-in for SolarEngine's SEAppAdButtonClickModel (com.reyun.solar.engine.infos, not served): an ad-button-click event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppAdButtonClickModel {
}
