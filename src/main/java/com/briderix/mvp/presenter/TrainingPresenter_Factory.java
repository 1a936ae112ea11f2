/*
 * Creates TrainingPresenter instances from a TrainingApi provider and a DataRepository provider.
 * The providers are fixed at construction, either directly or through create. Every get() pulls
 * one value from each provider and passes them to newInstance, which builds a new presenter each
 * time.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingApi;
import com.briderix.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrainingPresenter_Factory implements Factory<TrainingPresenter> {
  private final Provider<TrainingApi> trainingApiProvider;

  private final Provider<DataRepository> dataRepositoryProvider;

  public TrainingPresenter_Factory(
      Provider<TrainingApi> trainingApiProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    this.trainingApiProvider = trainingApiProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public TrainingPresenter get() {
    // The API provider is queried before the repository provider; if the first throws, the second
    // is never called.
    return newInstance(trainingApiProvider.get(), dataRepositoryProvider.get());
  }

  public static TrainingPresenter_Factory create(Provider<TrainingApi> trainingApiProvider,
      Provider<DataRepository> dataRepositoryProvider) {
    return new TrainingPresenter_Factory(trainingApiProvider, dataRepositoryProvider);
  }

  public static TrainingPresenter newInstance(TrainingApi trainingApi,
      DataRepository dataRepository) {
    return new TrainingPresenter(trainingApi, dataRepository);
  }
}
