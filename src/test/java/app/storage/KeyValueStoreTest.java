/*
 * Checks that KeyValueStore entries written through one instance are read back through a new
 * instance with the same store id, are absent from a store with another id, and that a removal
 * persists for later instances.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    @Test
    public void valuesPersistPerStoreIdAcrossInstances() {
        KeyValueStore.init(ApplicationProvider.getApplicationContext(), false);
        KeyValueStore.create("run_settings").putString2("voice", "on");
        KeyValueStore.create("run_settings").putInt2("laps", 3);

        KeyValueStore reopened = KeyValueStore.create("run_settings");
        assertEquals("on", reopened.getString("voice", null));
        assertEquals(3, reopened.getInt("laps", 0));
        assertFalse(KeyValueStore.create("other").contains("voice"));

        reopened.remove4("voice");
        // A fresh instance lists only laps, so remove4 on reopened reached the stored data.
        assertArrayEquals(new String[] {"laps"}, KeyValueStore.create("run_settings").getAllKeys());
    }
}
