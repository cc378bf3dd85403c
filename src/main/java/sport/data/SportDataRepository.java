/*
 * Exposes unsettled sport data by asking a TrailApi, which is created on first use through a
 * Kotlin lazy wrapper around a provider.
 */
package sport.data;

import app.response.BaseResponse;
import app.response.LazyValueProvider;
import app.track.model.UnsettledSportDataResponse;

import baserepo.BaseRepository;

import com.dorbevo.sigma.trail.api.TrailApi;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.flow.Flow;

public final class SportDataRepository extends BaseRepository{
    
    private final Lazy<Object> trailApi;

    public SportDataRepository() {
      // Provider 17 supplies the TrailApi instance.
      LazyValueProvider provider = new LazyValueProvider(17);
      // LazyKt.lazy with only an initializer uses synchronized mode, so the provider runs at most
      // once, even when the first calls race.
      trailApi = LazyKt.lazy(provider);
    }

    public final TrailApi getTrailApi() {
      return (TrailApi) trailApi.getValue();
    }
    
    public final Flow<BaseResponse<UnsettledSportDataResponse>> unsettledSportData() {
      return getTrailApi().loadUnsettledSportData();
    }
  }
