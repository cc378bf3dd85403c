// Stand-in for SolarEngine's report message (com.reyun.solar.engine, not served): one batch the SDK
// would send; here events stay on the device, so a message carries nothing.
package com.reyun.solar.engine.report;

public final class ReportMessage {
}
