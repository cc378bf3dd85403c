// Stand-in for SolarEngine's partner StrategyBuilder (com.reyun.solar.engine.partner, not served):
// the partner-SDK strategy an event is passed on with; with no partner SDKs here it holds nothing.
package com.reyun.solar.engine.partner;

public class StrategyBuilder {
}
