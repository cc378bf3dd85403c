// Stand-in for SolarEngine's SEAppAchieveLevelModel (com.reyun.solar.engine.infos, not served): a
// level-achieved event's data; the stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppAchieveLevelModel {
}
