package com.lorvodex.xynetcore.common;

/** The account the net core works for. */
public class AccountInfo {
    public String userName = "";
    public String sessionId = "";
}
