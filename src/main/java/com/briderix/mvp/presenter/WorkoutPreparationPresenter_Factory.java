/*
 * Creates WorkoutPreparationPresenter objects from a DataRepository provider and a TrainingApi
 * provider. The repository comes first in the constructor, in create and in newInstance. get()
 * follows the same order, asking each provider once per call and always returning a newly
 * constructed presenter.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkoutPreparationPresenter_Factory implements Factory<WorkoutPreparationPresenter> {
  private final Provider<DataRepository> repositoryProvider;

  private final Provider<TrainingApi> trainingApiProvider;

  public WorkoutPreparationPresenter_Factory(Provider<DataRepository> repositoryProvider,
      Provider<TrainingApi> trainingApiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.trainingApiProvider = trainingApiProvider;
  }

  @Override
  public WorkoutPreparationPresenter get() {
    return newInstance(repositoryProvider.get(), trainingApiProvider.get());
  }

  public static WorkoutPreparationPresenter_Factory create(
      Provider<DataRepository> repositoryProvider, Provider<TrainingApi> trainingApiProvider) {
    return new WorkoutPreparationPresenter_Factory(repositoryProvider, trainingApiProvider);
  }

  /**
   * Takes ready-made dependencies, so calling it never touches the stored providers and needs no
   * factory instance.
   */
  public static WorkoutPreparationPresenter newInstance(DataRepository repository,
      TrainingApi trainingApi) {
    return new WorkoutPreparationPresenter(repository, trainingApi);
  }
}
