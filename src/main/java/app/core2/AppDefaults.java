/*
 * Holds a shared default index and, when the class loads, builds a comparator, two collections and
 * a plain Gson instance from the provider.
 */
package app.core2;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.PriorityQueue;

import app.actions2.NullableComparator;
import app.threads.GsonProvider;

public final class AppDefaults {

    public static final int DEFAULT_INDEX = 0;

    static {
        NullableComparator comparator = new NullableComparator(1);
        new LinkedHashMap<>();
        new PriorityQueue<>(11, comparator);
        Gson gson = GsonProvider.getPlainGson();
    }
}
