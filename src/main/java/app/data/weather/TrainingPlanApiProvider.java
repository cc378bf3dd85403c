package app.data.weather;

import app.di.providers.ServiceProvider;

import com.dorbevo.sigma.chat.trainingplan.repository.TrainingPlanApi;

import lang.Lazy2;

public final class TrainingPlanApiProvider {
    public static final Lazy2<TrainingPlanApi> trainingPlanApi = new Lazy2<>(new ServiceProvider(13));

    public static TrainingPlanApi getApi() {
        // Casts the value held by trainingPlanApi to TrainingPlanApi on every call.
        return (TrainingPlanApi) trainingPlanApi.getValue();
    }
}
