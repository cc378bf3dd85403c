package app.typography;

import android.app.Application;

import com.facebook.imagepipeline.cache.m;
import com.dorbevo.sigma.run.notification.AttributionHelper;

/**
 * Field values are fixed when this class is first loaded.
 */
public final class TypographyConfig {
    /**
     * Read once at class initialization; later getApplication() results are not picked up.
     */
    public static final Application application = AttributionHelper.getApplication();

    static {
        // Supported font scale steps; the returned value is not kept.
        m.e(new Float[]{1.0F, 1.1F, 1.25F});
    }
}
