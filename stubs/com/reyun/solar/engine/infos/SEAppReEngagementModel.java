// Stand-in for SolarEngine's SEAppReEngagementModel (com.reyun.solar.engine.infos, not served): a re-engagement event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppReEngagementModel {
}
