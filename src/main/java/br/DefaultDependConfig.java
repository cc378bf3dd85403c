package br;

import cc.DependConfig;

/**
 * The dependency config of a page that changes nothing in the picker: no delegate, callbacks,
 * extensions or interceptor.
 */
public class DefaultDependConfig implements DependConfig {
}
