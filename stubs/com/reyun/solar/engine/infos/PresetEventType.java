// Stand-in for SolarEngine's PresetEventType (com.reyun.solar.engine.infos, not served): the SDK's preset events.
package com.reyun.solar.engine.infos;

public enum PresetEventType {
    AppInstall, AppStart, AppEnd, All
}
