// Stand-in for SolarEngine's SEAppCostCoinsModel (com.reyun.solar.engine.infos, not served): a coin-spending event's data; the
// stand-in manager only records that such an event was tracked.
package com.reyun.solar.engine.infos;

public class SEAppCostCoinsModel {
}
