package com.lorvodex.xynetcore.common;

/** The device the net core runs on: its model and system. */
public class DeviceInfo {
    public String deviceName = "";
    public String deviceType = "";
}
