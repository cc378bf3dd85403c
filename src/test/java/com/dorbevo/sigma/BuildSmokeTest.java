/*
 * Checks that the app's string resources load under Robolectric by reading app_name through the
 * application context and expecting Sigma.
 */
package com.dorbevo.sigma;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void resourcesComeFromAapt() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("Sigma", context.getString(R.string.app_name));
    }
}
