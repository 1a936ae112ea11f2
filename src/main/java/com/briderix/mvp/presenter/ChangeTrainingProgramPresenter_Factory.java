/*
 * Builds ChangeTrainingProgramPresenter objects for Dagger from two stored providers, one for
 * TrainingProgramApi and one for DataRepository. Nothing is fetched until get, which reads both
 * providers and calls the presenter constructor. newInstance offers the same construction from
 * values the caller already has.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingProgramApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeTrainingProgramPresenter_Factory implements Factory<ChangeTrainingProgramPresenter> {
  private final Provider<TrainingProgramApi> trainingProgramApiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public ChangeTrainingProgramPresenter_Factory(Provider<TrainingProgramApi> trainingProgramApiProvider,
                                                Provider<DataRepository> dataRepositoryProvider) {
    this.trainingProgramApiProvider = trainingProgramApiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public ChangeTrainingProgramPresenter get() {
    // Providers are read left to right, TrainingProgramApi first. If either get throws, no
    // presenter is created and the exception passes to the caller.
    return new ChangeTrainingProgramPresenter(trainingProgramApiProvider.get(),dataRepositoryProvider.get());
  }

  /**
   * Stores the providers without calling them, so any failure in resolving dependencies appears
   * only at get.
   */
  public static ChangeTrainingProgramPresenter_Factory create(Provider<TrainingProgramApi> trainingProgramApiProvider,Provider<DataRepository> dataRepositoryProvider) {
    return new ChangeTrainingProgramPresenter_Factory(trainingProgramApiProvider,dataRepositoryProvider);
  }

  public static ChangeTrainingProgramPresenter newInstance(TrainingProgramApi trainingProgramApi,DataRepository dataRepository) {
    return new ChangeTrainingProgramPresenter(trainingProgramApi,dataRepository);
  }
}
