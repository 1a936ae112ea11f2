/*
 * Supplies a new TrainingListPresenter on every get() call, built from whatever the stored
 * TrainingApi provider returns at that moment.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrainingListPresenter_Factory implements Factory<TrainingListPresenter> {
  private final Provider<TrainingApi> trainingApiProvider;

  public TrainingListPresenter_Factory(Provider<TrainingApi> trainingApiProvider) {
    this.trainingApiProvider = trainingApiProvider;
  }

  @Override
  public TrainingListPresenter get() {
    return newInstance(trainingApiProvider.get());
  }

  public static TrainingListPresenter_Factory create(Provider<TrainingApi> trainingApiProvider) {
    return new TrainingListPresenter_Factory(trainingApiProvider);
  }

  /**
   * Static path for callers that already hold a TrainingApi; it skips the provider and always
   * calls the constructor.
   */
  public static TrainingListPresenter newInstance(TrainingApi trainingApi) {
    return new TrainingListPresenter(trainingApi);
  }
}
