package app.data.weather;

import app.di.providers.ServiceProvider;

import com.dorbevo.sigma.chat.trainingplan.repository.TrainingPlanApi;

public final class TrainingPlanApiProvider {
    public static final kotlin.Lazy api = kotlin.LazyKt.lazy(new ServiceProvider(13));

    public static TrainingPlanApi getApi() {
        // Casts the value held by api to TrainingPlanApi on every call.
        return (TrainingPlanApi) api.getValue();
    }
}
