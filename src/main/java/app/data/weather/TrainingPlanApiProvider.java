package app.data.weather;

import app.di.providers.ServiceProvider;

import com.dorbevo.sigma.chat.trainingplan.repository.TrainingPlanApi;

import lang.SynchronizedLazy;

public final class TrainingPlanApiProvider {
    public static final SynchronizedLazy<TrainingPlanApi> trainingPlanApi = new SynchronizedLazy<>(new ServiceProvider(13));

    public static TrainingPlanApi getApi() {
        // Casts the value held by trainingPlanApi to TrainingPlanApi on every call.
        return trainingPlanApi.getValue();
    }
}
