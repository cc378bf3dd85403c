// Stand-in for SolarEngine's SEAppUpdateLevelModel (com.reyun.solar.engine.infos, not served): a level-up event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppUpdateLevelModel {
}
