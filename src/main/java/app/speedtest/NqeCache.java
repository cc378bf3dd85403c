/*
 * Holds one shared concurrent map from cloud storage type to its NQE value, created once when the
 * class loads.
 */
package app.speedtest;

import com.lorvodex.uploader.speedtest.CloudStorageType;
import com.lorvodex.uploader.speedtest.NQE;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NqeCache {

    public static final Map<CloudStorageType, NQE> nqeByCloudType;

    static {
        new ConcurrentHashMap<>();
        nqeByCloudType = new ConcurrentHashMap<>();
    }
}
