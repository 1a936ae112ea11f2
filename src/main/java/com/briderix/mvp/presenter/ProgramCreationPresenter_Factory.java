/*
 * Dagger factory for ProgramCreationPresenter, built from a TrainingProgramApi provider and a
 * DataRepository provider. get resolves both on every call and constructs a new presenter.
 * newInstance is the provider-free route for callers holding the two objects.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingProgramApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgramCreationPresenter_Factory implements Factory<ProgramCreationPresenter> {
  private final Provider<TrainingProgramApi> trainingProgramApiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public ProgramCreationPresenter_Factory(Provider<TrainingProgramApi> trainingProgramApiProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.trainingProgramApiProvider = trainingProgramApiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public ProgramCreationPresenter get() {
    // TrainingProgramApi is fetched first, then DataRepository, following the constructor.
    return new ProgramCreationPresenter(trainingProgramApiProvider.get(),dataRepositoryProvider.get());
  }

  public static ProgramCreationPresenter_Factory create(
      Provider<TrainingProgramApi> trainingProgramApiProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    // No provider is called here, so dependency errors surface only at get.
    return new ProgramCreationPresenter_Factory(trainingProgramApiProvider, dataRepositoryProvider);
  }

  public static ProgramCreationPresenter newInstance(TrainingProgramApi trainingProgramApi,
      DataRepository dataRepository) {
    return new ProgramCreationPresenter(trainingProgramApi, dataRepository);
  }
}
