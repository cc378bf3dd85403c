/*
 * Produces a SystemConfigLoader; HostConfig's constructor takes one as its storeFactory argument.
 */
package app.config5;

import app.config6.SystemConfigLoader;

public interface RequestFactory {
    SystemConfigLoader create();
}
