package app.typography;

import kotlin.collections.CollectionsKt;
import android.app.Application;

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
        CollectionsKt.listOf(new Float[]{1.0F, 1.1F, 1.25F});
    }
}
