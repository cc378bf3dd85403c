package sport.data;

import app.response.BaseResponse;
import app.response.LazyValueProvider;
import app.track.model.UnsettledSportDataResponse;

import base.BaseRepository;

import com.dorbevo.sigma.trail.api.TrailApi;

import j80.j_2;

import kb0.f_2;

public final class SportDataRepository extends BaseRepository{
    
    public final j_2 trailApi;

    public SportDataRepository() {
      // Provider 17 supplies the TrailApi instance.
      LazyValueProvider provider = new LazyValueProvider(17);
      trailApi = new j_2<>(provider);
    }
    
    public final f_2<BaseResponse<UnsettledSportDataResponse>> unsettledSportData() {
      // The held value is cast to TrailApi, so any other type throws ClassCastException.
      return ((TrailApi)trailApi.getValue()).loadUnsettledSportData();
    }
  }
