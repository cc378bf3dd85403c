// Stand-in for SolarEngine's SEAttrEventModel (com.reyun.solar.engine.infos, not served): an
// attribution event's data; the stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAttrEventModel {
}
