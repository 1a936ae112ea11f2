/*
 * Creates a TrainingApiImpl per call of get, passing the Retrofit that the constructor-supplied
 * provider returns at that moment.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TrainingApiImpl_Factory implements Factory<TrainingApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public TrainingApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrainingApiImpl get() {
    return new TrainingApiImpl(retrofitProvider.get());
  }

  /**
   * Each call yields a separate factory holding the given provider; nothing is cached across
   * factories.
   */
  public static TrainingApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new TrainingApiImpl_Factory(retrofitProvider);
  }

  public static TrainingApiImpl newInstance(Retrofit retrofit) {
    return new TrainingApiImpl(retrofit);
  }
}
