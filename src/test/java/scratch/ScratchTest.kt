package scratch

import app.bootstrap2.AppInitializer
import app.config.AppConfigHolder
import app.track4.TrackUploadModel
import com.dorbevo.sigma.StartApp
import com.lorvodex.redmap.basepoimap.sport.track.repo.TrackService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun t() {
        StartApp.createProviders()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        try {
            AppConfigHolder.getService("edith").create(TrackService::class.java).uploadMapTrackPoint(TrackUploadModel(emptyList()))
        } catch (e: Throwable) { e.printStackTrace(System.out) }
    }
}
