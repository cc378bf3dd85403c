package com.lorvodex.xhs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a dev-kit config class (an XYDevConfigAbs) and names it, e.g. "hybrid_devkit".
 */
@Target(ElementType.TYPE)
public @interface XYDevConfig {
    String value();
}
