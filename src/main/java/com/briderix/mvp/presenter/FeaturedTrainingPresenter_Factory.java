/*
 * Builds FeaturedTrainingPresenter objects for Dagger. get pulls a TrainingApi from the stored
 * provider and passes it to a new presenter on every call. newInstance takes the TrainingApi
 * directly.
 */
package com.briderix.mvp.presenter;

import com.briderix.mvp.model.api.TrainingApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedTrainingPresenter_Factory implements Factory<FeaturedTrainingPresenter> {
  private final Provider<TrainingApi> trainingApiProvider;

  public FeaturedTrainingPresenter_Factory(Provider<TrainingApi> trainingApiProvider) {
    this.trainingApiProvider = trainingApiProvider;
  }

  @Override
  public FeaturedTrainingPresenter get() {
    // Any exception from the provider propagates and no presenter is made.
    return new FeaturedTrainingPresenter(trainingApiProvider.get());
  }

  public static FeaturedTrainingPresenter_Factory create(
          Provider<TrainingApi> trainingApiProvider) {
    return new FeaturedTrainingPresenter_Factory(trainingApiProvider);
  }

  public static FeaturedTrainingPresenter newInstance(TrainingApi trainingApi) {
    return new FeaturedTrainingPresenter(trainingApi);
  }
}
