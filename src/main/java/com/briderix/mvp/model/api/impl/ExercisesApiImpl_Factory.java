/*
 * Constructs ExercisesApiImpl objects around a Retrofit; get asks the provider kept since
 * construction, and the static newInstance accepts a Retrofit the caller already has.
 */
package com.briderix.mvp.model.api.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExercisesApiImpl_Factory implements Factory<ExercisesApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public ExercisesApiImpl_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExercisesApiImpl get() {
    return new ExercisesApiImpl(retrofitProvider.get());
  }

  /**
   * A new factory per call, since each one holds its own provider.
   */
  public static ExercisesApiImpl_Factory create(Provider<Retrofit> retrofitProvider) {
    return new ExercisesApiImpl_Factory(retrofitProvider);
  }

  public static ExercisesApiImpl newInstance(Retrofit retrofit) {
    return new ExercisesApiImpl(retrofit);
  }
}
