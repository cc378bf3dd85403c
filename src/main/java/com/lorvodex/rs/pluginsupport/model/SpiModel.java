package com.lorvodex.rs.pluginsupport.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One SPI provider entry of a plugin: the interface class names it implements and its optional alias.
 */
public final class SpiModel {
    public final List<String> interfaces = new ArrayList<>();
    public String alias;
}
