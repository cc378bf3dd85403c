package app.school3;

import app.fragment.ServiceLocator;
import app.holder.BaseHolder;
import app.response.BaseResponse;

import com.dorbevo.sigma.run.service.RunGamePKApi;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds a single final value wrapping a ServiceLocator created with argument 22.
 */
public final class CalendarSourceHolder extends BaseHolder {

    public final kotlin.Lazy api;

    public CalendarSourceHolder() {
        ServiceLocator serviceLocator = new ServiceLocator(22);
        this.api = kotlin.LazyKt.lazy(serviceLocator);
    }

    /** The ranking of the users of a school, from the PK service's user rankings. */
    public final Flow<BaseResponse<SchoolUserRankingResponse>> getMySchoolRanking(SchoolUserRankingRequest request) {
        return ((RunGamePKApi) api.getValue()).getSchoolUserRanking(request);
    }
}
