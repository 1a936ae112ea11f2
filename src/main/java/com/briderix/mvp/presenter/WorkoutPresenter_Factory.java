/*
 * Builds WorkoutPresenter objects from a DataRepository provider and a TrainingApi provider, the
 * same two dependency types the workout preparation factory uses. Every get() pulls one value of
 * each, repository first, and passes them to newInstance, which constructs a new presenter.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkoutPresenter_Factory implements Factory<WorkoutPresenter> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<TrainingApi> trainingApiProvider;

  public WorkoutPresenter_Factory(Provider<DataRepository> repositoryProvider,
      Provider<TrainingApi> trainingApiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.trainingApiProvider = trainingApiProvider;
  }

  @Override
  public WorkoutPresenter get() {
    // The constructor does not check its providers, so a null provider is only noticed here, as a
    // NullPointerException when get() is called.
    return newInstance(repositoryProvider.get(), trainingApiProvider.get());
  }

  public static WorkoutPresenter_Factory create(Provider<DataRepository> repositoryProvider,
      Provider<TrainingApi> trainingApiProvider) {
    return new WorkoutPresenter_Factory(repositoryProvider, trainingApiProvider);
  }

  public static WorkoutPresenter newInstance(DataRepository repository, TrainingApi trainingApi) {
    return new WorkoutPresenter(repository, trainingApi);
  }
}
