// Stand-in for SolarEngine's SEAppGetCoinsModel (com.reyun.solar.engine.infos, not served): a coin-earning event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppGetCoinsModel {
}
