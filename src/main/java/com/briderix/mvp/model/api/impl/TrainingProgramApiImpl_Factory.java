/*
 * Builds TrainingProgramApiImpl instances from a Retrofit, which get fetches through the provider
 * stored at construction and newInstance receives directly from its caller.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TrainingProgramApiImpl_Factory implements Factory<TrainingProgramApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public TrainingProgramApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrainingProgramApiImpl get() {
    // A new object each time; any reuse of a TrainingProgramApiImpl has to be arranged by whoever
    // calls get.
    return new TrainingProgramApiImpl(retrofitProvider.get());
  }

  public static TrainingProgramApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new TrainingProgramApiImpl_Factory(retrofitProvider);
  }

  public static TrainingProgramApiImpl newInstance(Retrofit retrofit) {
    return new TrainingProgramApiImpl(retrofit);
  }
}
