/*
 * Builds PausedWorkoutPresenter objects for Dagger from a TrainingApi provider and a
 * DataRepository provider. get resolves both and constructs a new presenter each time. newInstance
 * does the same from objects the caller passes in.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PausedWorkoutPresenter_Factory implements Factory<PausedWorkoutPresenter> {
  private final Provider<TrainingApi> trainingApiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public PausedWorkoutPresenter_Factory(Provider<TrainingApi> trainingApiProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.trainingApiProvider = trainingApiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public PausedWorkoutPresenter get() {
    // TrainingApi is read before DataRepository, matching the constructor order.
    return new PausedWorkoutPresenter(trainingApiProvider.get(),dataRepositoryProvider.get());
  }

  public static PausedWorkoutPresenter_Factory create(Provider<TrainingApi> trainingApiProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    // Only stores the providers; resolution waits for get.
    return new PausedWorkoutPresenter_Factory(trainingApiProvider, dataRepositoryProvider);
  }

  public static PausedWorkoutPresenter newInstance(TrainingApi trainingApi,
      DataRepository dataRepository) {
    return new PausedWorkoutPresenter(trainingApi, dataRepository);
  }
}
