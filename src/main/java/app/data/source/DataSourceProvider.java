/*
 * Declares a single method, getSource, that returns a LocationManager2.
 */
package app.data.source;

import app.location.LocationManager2;

public interface DataSourceProvider {
    LocationManager2 getSource();
}
